/*
 * Dialog callback that dismisses the dialog and then opens this app's system application-details
 * settings screen in a new task. If starting that activity throws, the error is logged and the
 * supplied mFun runs instead.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.orhanobut.logger.Logger

class OpenAppSettingsOrFallbackCallback(
    private val fragmentActivity: FragmentActivity,
    private val mFun: () -> (Unit)
) : (CommonTipBtn2Dialog) -> Unit {
    override fun invoke(it: CommonTipBtn2Dialog) {
        it.dismissWithoutStateLoss()
        try {
            val uri: Uri = Uri.parse("package:com.bz.zh.yyao")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            fragmentActivity.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(Log.getStackTraceString(e))
            mFun()
        }
    }
}
