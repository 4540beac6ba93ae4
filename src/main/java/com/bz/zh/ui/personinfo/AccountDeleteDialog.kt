/*
 * Centered confirmation dialog for account cancellation. Its two buttons share this class as click
 * listener, so any click dismisses it. A click whose id matches btn_delete opens the web
 * cancellation page for the current token.
 */
package com.bz.zh.ui.personinfo

import android.view.Gravity
import android.view.View
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAccoutDeleteBinding
import com.bz.zh.net.Api
import com.bz.zh.ui.web.WebActivity

class AccountDeleteDialog : BaseDialogFragment<DialogAccoutDeleteBinding>(DialogAccoutDeleteBinding::inflate), View.OnClickListener {
    override fun initView() {
        binding.delete.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
    }

    override fun initData() {
        dialog?.let {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            it.window?.setLayout(-1, -2)
            it.window?.setGravity(Gravity.CENTER)
            it.setCanceledOnTouchOutside(true)
        }
    }

    override fun onClick(v: View?) {
        // The dialog is dismissed before the id is checked, so every handled click closes it,
        // including cancel.
        dismissWithoutStateLoss()
        when (v?.id) {
            R.id.btn_delete -> {
                // The URL ends with userToken, and the last argument is the page title.
                WebActivity.start(hostContext, "${Api.baseUrl}/Appv3/User/cancelIndex/token/${userToken}", "账号注销")
            }
        }
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    companion object {
        fun newInstance() = AccountDeleteDialog()
    }
}
