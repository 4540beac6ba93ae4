/*
 * Drives the SMS-code step of login. Once a code is sent, it flips the view to the code-entry
 * page, shows the destination number and focuses the code field. A 60-second CountDownTimer keeps
 * the resend text disabled and grey while it counts, then re-enables it; resetResendButton sets
 * that same enabled state directly. Tapping the countdown text calls the parent's resendCode,
 * while this class's own resendCode override passes the typed code to loginWithSmsCode. Companion
 * helpers give the timer's anonymous object the binding and host context.
 */
package com.bz.zh.ui.login

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.databinding.FragmentLoginSmsBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.showToast
import com.velraria.util.SpanUtils
import com.bz.zh.util.keyboard.KeyboardUtils

class LoginBySmsFragment : LoginBySmsParentFragment() {
    companion object {
        fun bindingOf(fragment: LoginBySmsFragment): FragmentLoginSmsBinding = fragment.getBinding()
        fun contextOf(fragment: LoginBySmsFragment): Context = fragment.getHostContext()

        // Focuses the code input and opens the soft keyboard for it
        private fun focusSmsInput(fragment: LoginBySmsFragment) {
            fragment.getBinding().smsSplitEdit.requestFocus()
            KeyboardUtils.showSoftInput(fragment.getBinding().smsSplitEdit, 0)
        }
    }

    /**
     * Restores the resend text to the enabled, accent-coloured state that the timer's onFinish
     * also sets.
     */
    override fun resetResendButton() {
        getBinding().codeCountDownText.setText(R.string.str_resend_sms)
        getBinding().codeCountDownText.isEnabled = true
        getBinding().codeCountDownText.setTextColor(getColorValue(getHostContext(), R.color.color_df_7078ff))
    }

    override fun showCodeSentState() {
        viewModel.isLoginProcessing = true
        getBinding().receiveCodeTipText.visibility = View.VISIBLE
        // Spaces are removed, so an entry such as "12 34" is shown as "1234".
        val phone = getBinding().phoneEdit.text.toString().trim().replace(" ", "")
        val tipText: TextView = getBinding().sendSmsTipText
        val builder = SpanUtils()
        builder.append("验证码已发送到")
        builder.append(phone)
        builder.setForegroundColor(getColorValue(getHostContext(), R.color.color33333))
        builder.setBold()
        builder.setFontSize(15, true)
        tipText.text = builder.create()
        // Both animations must be set before showNext, so the flip to the code page pushes in from
        // the right.
        getBinding().authViewFlipper.setInAnimation(getHostContext(), R.anim.auth_anim_push_in_from_right)
        getBinding().authViewFlipper.setOutAnimation(getHostContext(), R.anim.auth_anim_push_out_to_left)
        getBinding().authViewFlipper.showNext()
        // Focus and keyboard are posted to the input's queue, so they run after the flip has been
        // processed rather than during it.
        binding.smsSplitEdit.post { focusSmsInput(this) }
    }

    override fun initEvent() {
        super.initEvent()
        // Clears any input listener, including one set by super.initEvent, so finishing the code
        // triggers nothing by itself; submission goes through resendCode.
        getBinding().smsSplitEdit.setOnInputListener(null)
        getBinding().codeCountDownText.setOnClickListener { super.resendCode() }
    }

    override fun resendCode() {
        val code = getBinding().smsSplitEdit.text.toString()
        // An empty code shows a toast and returns before any login call.
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空")
            return
        }
        loginWithSmsCode(code)
    }

    override fun createCountDownTimer(): CountDownTimer {
        // Counts 60 seconds in 1-second ticks, and each tick shows the whole seconds left by
        // integer division: for example, l = 42500 gives "42".
        return object : CountDownTimer(60 * 1000L, 1000L) {
            override fun onTick(l: Long) {
                // The enabled check means the disable and grey colour are applied only once, on
                // the first tick.
                if (bindingOf(this@LoginBySmsFragment).codeCountDownText.isEnabled) {
                    bindingOf(this@LoginBySmsFragment).codeCountDownText.isEnabled = false
                    bindingOf(this@LoginBySmsFragment).codeCountDownText.setTextColor(getColorValue(contextOf(this@LoginBySmsFragment), R.color.color_df_999999))
                }
                bindingOf(this@LoginBySmsFragment).codeCountDownText.text = getFormattedString(contextOf(this@LoginBySmsFragment), R.string.str_resend_sms_seconds_countdown, (l / 1000).toString())
            }

            override fun onFinish() {
                bindingOf(this@LoginBySmsFragment).codeCountDownText.setText(R.string.str_resend_sms)
                bindingOf(this@LoginBySmsFragment).codeCountDownText.isEnabled = true
                bindingOf(this@LoginBySmsFragment).codeCountDownText.setTextColor(getColorValue(contextOf(this@LoginBySmsFragment), R.color.color_df_7078ff))
            }
        }
    }
}
