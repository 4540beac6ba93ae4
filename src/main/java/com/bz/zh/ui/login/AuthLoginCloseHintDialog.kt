/*
 * Shows a centred dialog with two follow-up actions: saving the account password and binding a
 * phone. Both close the dialog and then start the matching activity. A checkbox row decides what
 * `onDismiss` writes. When it is ticked, the dismissal time goes to `appCache` under
 * "app_auth_close_hint_time"; otherwise that key is removed. The `flGiveRp` block is shown only
 * when the user cache flag "user_bind_phone_give_rp" is true.
 */
package com.bz.zh.ui.login

import android.content.DialogInterface
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAuthLoginCloseHintBinding
import com.bz.zh.extension.appCache
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.userCache
import com.bz.zh.ui.personinfo.BindPhoneActivity

class AuthLoginCloseHintDialog : BaseDialogFragment<DialogAuthLoginCloseHintBinding>(DialogAuthLoginCloseHintBinding::inflate) {

    companion object {
        fun create(): AuthLoginCloseHintDialog {
            return AuthLoginCloseHintDialog()
        }
    }

    override fun initView() {
        val isGrantBindPhone = userCache.getBoolean("user_bind_phone_give_rp")
        // INVISIBLE rather than GONE keeps the block's space, so the dialog has the same height
        // whether or not the flag is set.
        binding.flGiveRp.visibility = if (!isGrantBindPhone) View.INVISIBLE else View.VISIBLE

        binding.tvSaveAction.clickWithTrigger {
            dismissWithoutStateLoss()
            // The "title" extra carries the page title, which reads "save account password".
            val intent = Intent(context,SaveAccountPwdActivity::class.java)
            intent.putExtra("title", "保存账号密码")
            startActivity(intent)
        }
        binding.tvBindPhone.clickWithTrigger {
            dismissWithoutStateLoss()
            startActivity(Intent(context, BindPhoneActivity::class.java))
        }
        binding.llCheckHint.clickWithTrigger {
            // The whole row toggles the checkbox, so tapping the hint text works as well as
            // tapping the box.
            binding.cbHint.isChecked = !binding.cbHint.isChecked
        }
        binding.ivBottomClose.setOnClickListener {
            dismissWithoutStateLoss()
        }
    }

    override fun initData() {
        val window: Window? = dialog?.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        // Back presses and outside touches are both disabled, so the user leaves only through one
        // of the dialog's own buttons.
        setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The state is read here, at dismissal. Unticking therefore also clears a time stored by
        // an earlier dismissal.
        if (binding.cbHint.isChecked) {
            appCache.put("app_auth_close_hint_time", System.currentTimeMillis())
        } else {
            appCache.remove("app_auth_close_hint_time")
        }
        super.onDismiss(dialog)

    }
    override fun getDialogTheme(): Int = R.style.popup_dialog_style

}
