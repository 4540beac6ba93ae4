/*
 * Dialog callback that dismisses the dialog and then asks the system to view downloadUrl through
 * an ACTION_VIEW intent.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bz.zh.extension.showToast
import com.bz.zh.ui.main.CommonTipBtn2Dialog

class OpenDownloadUrlCallback(
    private val downloadUrl: String,
    private val fragmentActivity: FragmentActivity
) : (CommonTipBtn2Dialog) -> Unit {
    override fun invoke(dialog: CommonTipBtn2Dialog) {
        dialog.dismissWithoutStateLoss()
        val data = Uri.parse(downloadUrl)
        try {
            fragmentActivity.startActivity(Intent(Intent.ACTION_VIEW, data))
        } catch (e: Exception) {
            showToast("未检测到安装官方浏览器，请打开应用商城下载对应游戏")
            e.printStackTrace()
        }
    }
}
