/*
 * A privacy-consent dialog that cannot be cancelled by back press or an outside tap, so the user
 * must choose. Links in protocolText open one of two protocol URLs from string resources. Cancel
 * dismisses and calls DeviceInfo.forceExit. Agree dismisses, notifies the Callback2 listener and
 * stores true under "app_privacy_is". setMListener and withListener set the same listener, and
 * withListener returns the dialog so the call can be chained after create.
 */
package com.bz.zh.ui.main

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogPrivacyBinding
import com.bz.zh.extension.appCache
import com.bz.zh.extension.showToast
import com.velraria.util.DeviceInfo

class PrivacyDialog :
    BaseDialogFragment<DialogPrivacyBinding>(DialogPrivacyBinding::inflate) {

    override fun initView() {
        // The callback position selects the link: 0 opens the platform server protocol and 1 the
        // user privacy protocol. Any other position does nothing.
        binding.protocolText.setOnClickCallBack { position ->
            when (position) {
                0 -> {
                    val uri = Uri.parse(mContext.getString(R.string.platform_server_protocol))
                    // startActivity throws when no app handles ACTION_VIEW for the URI. The toast
                    // then asks for a browser and the dialog stays open.
                    try {
                        mContext.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        showToast("请安装手机官方浏览器打开")
                        e.printStackTrace()
                    }
                }
                1 -> {
                    val uri = Uri.parse(mContext.getString(R.string.user_privacy_protocol))
                    try {
                        mContext.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        showToast("请安装手机官方浏览器打开")
                        e.printStackTrace()
                    }
                }
            }
        }

        binding.cancelButton.setOnClickListener(this@PrivacyDialog::onCancelClick)
        binding.agreeButton.setOnClickListener(this@PrivacyDialog::onAgreeClick)
    }

    override fun initData() {
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        // setCancelable(false) blocks back-press dismissal, which setCanceledOnTouchOutside alone
        // would not.
        setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    private var mListener: Callback2? = null

    fun setMListener(listener: Callback2?) {
        this.mListener = listener
    }

    fun withListener(listener: Callback2): PrivacyDialog {
        this.mListener = listener
        return this
    }

    private fun onCancelClick(view: View) {
        dismissWithoutStateLoss()
        DeviceInfo.forceExit(mContext)
    }

    private fun onAgreeClick(view: View) {
        dismissWithoutStateLoss()
        // The listener runs before the consent flag is written, so anything it reads from
        // "app_privacy_is" synchronously still sees the earlier value.
        mListener?.onConfirm()
        appCache.put("app_privacy_is", true)
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    companion object Factory {
        fun create(): PrivacyDialog {
            return PrivacyDialog()
        }
    }

    interface Callback2 {
        fun onConfirm()
    }
}
