/*
 * Asks the user to confirm removing the Alipay account passed in through newInstance. Confirming
 * sends the request through BindAlipayVM. A response with status 1 or above dismisses the dialog,
 * clears the cached account and finishes the host activity, while any other status only shows the
 * server message.
 */
package com.bz.zh.ui.personinfo

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogUnbindQsBinding
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache

class UnbindAlipayQsDialog : BaseDialogFragment<DialogUnbindQsBinding>(DialogUnbindQsBinding::inflate) {

    companion object {
        /**
         * Use this rather than the constructor, because initView reads the account from these
         * arguments and fails with !! when they are missing.
         */
        fun newInstance(account: String): UnbindAlipayQsDialog {
            val dialog = UnbindAlipayQsDialog()
            val bundle = Bundle()
            bundle.putString("account", account)
            dialog.arguments = bundle
            return dialog
        }
    }

    val viewModel by viewModels<BindAlipayVM>()

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    override fun initView() {
        val account = arguments?.getString("account", "")!!

        binding.cancelButton.setOnClickListener {
            dismissWithoutStateLoss()
        }
        binding.confirmButton.setOnClickListener {
            loadingState.value = true
            viewModel.bindAlipay(userToken, account).observe(viewLifecycleOwner) { apiResponse ->
                loadingState.value = false
                // Any status of 1 or more counts as success; 0 or a negative status falls to the
                // else branch and leaves the dialog open.
                if (apiResponse.status >= 1) {
                    dismissWithoutStateLoss()
                    showToast("解绑成功")
                    // 解绑成功后清除缓存的支付宝账号
                    if (userCache.contains("user_alipay_account")) {
                        userCache.remove("user_alipay_account")
                    }
                    // The host activity is finished only after the cached account is cleared, so
                    // the screen that opened the dialog closes along with it.
                    activity?.finish()
                } else {
                    showToast(apiResponse.message)
                }
            }
        }
    }

    override fun initData() {
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }
}
