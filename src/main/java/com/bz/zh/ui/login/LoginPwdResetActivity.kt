/*
 * Drives a password-reset screen. The user enters a phone number, requests an SMS code, and then
 * submits the code with a new password. Text watchers on the three inputs regroup the phone digits
 * as 3-4-4 and recompute whether the send-code and reset buttons are enabled. Sending the code may
 * first go through a Tencent captcha dialog before the view model is called. The view model's
 * LiveData results then start a 60-second resend countdown or close the screen. initEvent must run
 * before a send result arrives, since it creates the timer, and onDestroy tears down both the
 * dialog and the timer.
 */
package com.bz.zh.ui.login

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.activity.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityLoginPwdResetBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.isZhw51
import com.bz.zh.extension.roundedDisabledGradientDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.roundedSolidDrawable
import com.bz.zh.extension.showToast
import com.orhanobut.logger.Logger
import com.tencent.captchasdk.TCaptchaDialog

class LoginPwdResetActivity : BaseAppCompatActivity<ActivityLoginPwdResetBinding>(ActivityLoginPwdResetBinding::inflate) {

    /**
     * Activity-scoped view model. Both requests go through it, and its resetSuccess and loading
     * LiveData feed back into this screen.
     */
    val vm by viewModels<LoginPwdResetVM>()
    /**
     * Tracks whether the new password is shown as plain text; only togglePasswordVisibility
     * changes it.
     */
    private var passwordVisible = false
    /**
     * Kept so an earlier captcha can be dismissed when the code button is tapped again, and when
     * the activity is destroyed.
     */
    private var captchaDialog: TCaptchaDialog? = null
    /**
     * Created in initEvent and started only when a send result of true arrives; cancelled in
     * onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }

        // 手机号按 3-4-4 格式插入空格
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Rebuilds the text with spaces allowed only at indexes 3 and 8. Spaces elsewhere are
            // dropped, and a space is inserted whenever the rebuilt text reaches length 4 or 9
            // with a digit in the last place. For example, typing 1234 becomes 123 4.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty()) {
                    val result = StringBuilder()
                    for (i in s.indices) {
                        if (i == 3 || i == 8 || s[i] != ' ') {
                            result.append(s[i])
                            if (result.length == 4 || result.length == 9) {
                                if (result[result.length - 1] != ' ') {
                                    result.insert(result.length - 1, ' ')
                                }
                            }
                        }
                    }
                    // The equality check stops recursion: setText below re-enters this callback,
                    // but the second pass yields the same string and changes nothing. For the
                    // cursor, after typing the 4 above, start is 3, result[3] is a space and
                    // before is 0, so index goes from 4 to 5, just after the 4. When deleting
                    // (before is 1) onto a space, it steps back instead.
                    if (result.toString() != s.toString()) {
                        var index = start + 1
                        // Text and cursor are replaced only when start lies inside the rebuilt
                        // string; otherwise the field keeps its unformatted text.
                        if (start < result.length) {
                            if ((result[start] == ' ')) {
                                index = if (before == 0) {
                                    index + 1
                                } else {
                                    index - 1
                                }
                            } else {
                                if (before == 1) {
                                    index--
                                }
                            }
                            binding.etPhone.setText(result.toString())
                            binding.etPhone.setSelection(index)
                        }
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Send-code is enabled only at exactly 13 characters, which is 11 digits plus the two
            // inserted spaces.
            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
                if (s.isNullOrEmpty() || s.length != 13) {
                    disableSendCodeButton()
                } else {
                    enableSendCodeButton()
                }
            }
        })

        binding.etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any change to the code field rechecks whether all three inputs are filled.
                updateSubmitState()
            }
        })

        binding.etNewPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any change to the password field rechecks whether all three inputs are filled.
                updateSubmitState()
            }
        })

        binding.ivPwdShow.setOnClickListener {
            togglePasswordVisibility(it)
        }

        binding.tvGetCode.clickWithTrigger {
            //获取验证码
            val tencentCaptchaSwitch = getAppCache().getBoolean("app_tencent_captcha_switch", false)//腾讯验证码开关
            // Spaces from the 3-4-4 formatting are stripped, so 123 4567 8901 is sent as
            // 12345678901.
            val phone = binding.etPhone.text.toString().trim().replace(" ", "")
            // With the switch off, or the activity finishing, the code is requested without ticket
            // or randstr.
            if (!tencentCaptchaSwitch || isFinishing) {
                vm.sendResetSmsCode(phone)
                return@clickWithTrigger
            }

            // Dismiss any earlier dialog first so repeated taps do not stack captchas.
            captchaDialog?.dismiss()
            captchaDialog = TCaptchaDialog(this, "YOUR_CAPTCHA_APP_ID", { jsonObject ->
                val ret = jsonObject.getInt("ret")
                // A ret of 0 is a passed check, and its ticket and randstr go to the view model. A
                // ret of -1001 is logged as a load error, and any other value is logged as the
                // user possibly closing the dialog; neither of those sends a request.
                when (ret) {
                    -1001 -> Logger.e("验证码加载错误:%s", jsonObject.toString())
                    0 -> {
                        val ticket = jsonObject.getString("ticket")
                        val randstr = jsonObject.getString("randstr")
                        vm.sendResetSmsCode(phone, ticket, randstr)
                    }
                    else -> {
                        Logger.e("用戶(可能)关闭验证码未验证成功:%s", jsonObject.toString())
                    }
                }
            }, null)
            captchaDialog?.show()
        }

        binding.btnReset.clickWithTrigger {
            val phone = binding.etPhone.text.toString().trim().replace(" ", "")
            val smsCode = binding.etSmsCode.text.toString().trim()
            val newPwd = binding.etNewPwd.text.toString().trim()
            vm.resetPwd(phone, smsCode, newPwd)
        }

        // True shows a toast and closes the screen; false is ignored.
        vm.resetSuccess.observe(this) {
            onResetResult(it)
        }
        // A true value from loading is handled as a successful send and starts the countdown.
        vm.loading.observe(this) {
            onSendCodeResult(it)
        }

        // Runs 60 seconds with 1-second ticks. onTick shows whole seconds left, so 59500 ms
        // remaining displays 59. onFinish re-enables the button with resend text without checking
        // the phone length.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                binding.tvGetCode.text = "重新发送"
                enableSendCodeButton()
            }

            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000;
                binding.tvGetCode.text = this@LoginPwdResetActivity.getFormattedString(
                    R.string.str_resend_sms_seconds_countdown, seconds.toString()
                )
            }
        }

    }

    override fun onDestroy() {
        // Dismiss and cancel before super, so the dialog is not left showing and the timer stops
        // updating tvGetCode.
        captchaDialog?.dismiss()
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * 切换密码显示/隐藏
     */
    private fun togglePasswordVisibility(view: View) {
        if (!passwordVisible) { // 显示密码
            passwordVisible = true
            binding.etNewPwd.transformationMethod =
                HideReturnsTransformationMethod.getInstance() // 显示为普通文本
            binding.ivPwdShow.setImageResource(R.drawable.icon_login_pwd_show) // 设置图标
        } else { // 隐藏密码
            passwordVisible = false
            binding.etNewPwd.transformationMethod =
                PasswordTransformationMethod.getInstance() // 隐藏为密码
            binding.ivPwdShow.setImageResource(R.drawable.icon_login_pwd_hide)
        }
        // Puts the cursor back at the end after the transformation method is swapped.
        binding.etNewPwd.setSelection(binding.etNewPwd.text.toString().length) // 移动光标到末尾
    }

    private fun onResetResult(success: Boolean) {
        if (success) {
            showToast("密码重置成功")
            finish()
        }
    }

    private fun onSendCodeResult(success: Boolean) {
        // The button starts disabled for the countdown, though a phone edit reaching 13 characters
        // can re-enable it early; onFinish turns it back on.
        if (success) {
            showToast("验证码发送成功")
            disableSendCodeButton()
            countDownTimer?.start()
        }
    }

    /**
     * Reset is enabled only when phone, code and password are all non-blank after trimming; the
     * phone length is not checked here. When isZhw51("zhwyy") is true, the state is shown by alpha
     * 1 or 0.2 over a solid background. Otherwise it is shown by switching between normal and
     * disabled gradients with dp25 corners.
     */
    private fun updateSubmitState() {
        val phone = binding.etPhone.text.toString().trim().isNotEmpty()
        val codeFilled = binding.etSmsCode.text.toString().trim().isNotEmpty()
        val newPasswordFilled = binding.etNewPwd.text.toString().trim().isNotEmpty()

        if (phone && codeFilled && newPasswordFilled) {
            binding.btnReset.isEnabled = true
            if (isZhw51("zhwyy")) {
                binding.btnReset.alpha = 1f
                binding.btnReset.background = roundedSolidDrawable()
            } else {
                binding.btnReset.background = roundedGradientDrawable(R.dimen.dp25)
            }
        } else {
            binding.btnReset.isEnabled = false
            if (isZhw51("zhwyy")) {
                binding.btnReset.alpha = 0.2f
                binding.btnReset.background = roundedSolidDrawable()
            } else {
                binding.btnReset.background = roundedDisabledGradientDrawable(R.dimen.dp25)
            }

        }
    }

    /**
     * 禁用发送验证码按钮
     */
    private fun disableSendCodeButton() {
        // Uses the same two-style split as updateSubmitState, but the gradient keeps the
        // drawable's default corner radius.
        binding.tvGetCode.isEnabled = false
        if (isZhw51("zhwyy")) {
            binding.tvGetCode.alpha = 0.2f
            binding.tvGetCode.background = roundedSolidDrawable()
        } else {
            binding.tvGetCode.background = roundedDisabledGradientDrawable()
        }
    }

    /**
     * 启用发送验证码按钮
     */
    private fun enableSendCodeButton() {
        // Mirror of disableSendCodeButton: full alpha for the solid style, or the normal gradient
        // with the default corner radius.
        binding.tvGetCode.isEnabled = true
        if (isZhw51("zhwyy")) {
            binding.tvGetCode.alpha = 1f
            binding.tvGetCode.background = roundedSolidDrawable()
        } else {
            binding.tvGetCode.background = roundedGradientDrawable()
        }
    }
}
