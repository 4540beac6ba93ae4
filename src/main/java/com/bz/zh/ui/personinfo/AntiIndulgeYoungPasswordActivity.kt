/*
 * Drives the young-mode password screen through three flows picked by the int extra "isChangePwd".
 * In mode 0 an entered password is checked to turn the mode off. In mode 1 a password is entered
 * twice and the mode is turned on. In mode 2 the password is changed, optionally after an SMS code
 * check. A ViewFlipper advances one page per step, and the completion callbacks of the split input
 * widgets move the flow on. Each step calls a method on AntiIndulgeYoungPasswordVM and observes
 * the returned LiveData against this activity, and a handle...Result method then updates the view
 * or finishes.
 */
package com.bz.zh.ui.personinfo

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.IdRes
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityAntiIndulgeYoungPasswordBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.showToast
import com.bz.zh.net.ApiResponse
import com.bz.zh.widget.InputListener
import com.jeremyliao.liveeventbus.LiveEventBus

class AntiIndulgeYoungPasswordActivity :
    BaseAppCompatActivity<ActivityAntiIndulgeYoungPasswordBinding>(ActivityAntiIndulgeYoungPasswordBinding::inflate),
    LazyClickListener {
    private val viewModel: AntiIndulgeYoungPasswordVM by viewModels()
    private var countDownTimer: CountDownTimer? = null
    /**
     * Selects the flow; values other than 0, 1 and 2 match no branch in initView or in the input
     * callbacks, so no page change or request happens.
     */
    private val changePwdMode: Int by activityIntArg("isChangePwd")
    /**
     * Read only in mode 2: true shows the phone check with the SMS code button instead of flipping
     * straight to the password page.
     */
    private val needPhoneSms: Boolean by activityBooleanArg("isNeedPhoneMSM")
    private val phoneNumber: String? by activityStringArg("phoneNumber")
    /**
     * Overwritten on every completion of the first input, so entering it again replaces the value
     * that confirmPassword is compared against.
     */
    private var firstPassword: String? = null
    private var confirmPassword: String? = null
    override fun initView() {
        // Every path to the first password entry flips the flipper exactly once: here for modes 0
        // and 1 and for mode 2 without SMS, or in handleModifyStepResult after the SMS code
        // passes.
        when (changePwdMode) {
            0 -> {
                binding.pwdViewFlipper.showNext()
                binding.titleBar.setTitle("验证密码")
                binding.tvSetNumberPwd.text = "输入密码"
                binding.tvSetNumberPwdTips.text = "输入密码正确后，将关闭青少年模式"
            }

            1 -> {
                binding.pwdViewFlipper.showNext()
                binding.titleBar.setTitle("设置密码")
                binding.tvSetNumberPwd.text = "设置数字密码"
                binding.tvSetNumberPwdTips.text = "设置的密码将用于关闭青少年模式时验证"

                binding.tvSetNumberPwd2.text = "确认密码"
                binding.tvSetNumberPwdTips2.text = "设置的密码将用于关闭青少年模式时验证"
            }

            2 -> {
                if (needPhoneSms) {
                    binding.titleBar.setTitle("手机验证")
                    binding.llCheckPhone.setVisibility(View.VISIBLE)
                    binding.tvSetPhoneNumberPwd.text = phoneNumber
                    binding.tvSetPhoneNumberPwdTips.text = "已经绑定手机号"
                    binding.btnGetCode.text = "获取验证码"
                } else {
                    binding.pwdViewFlipper.showNext()
                    binding.tvSetNumberPwd.text = "修改密码"
                    binding.tvSetNumberPwdTips.text = "重新设置修改密码"
                    binding.tvSetNumberPwd2.text = "修改密码"
                    binding.tvSetNumberPwdTips2.text = "再次确认修改密码"
                }
            }
        }

        // Completing the SMS code sends it with the user token for checking; only a successful
        // answer moves on to the password page.
        binding.splitEtSms.setOnInputListener(object : InputListener {
            override fun onInputComplete(smsCode: String) {
                checkAntiIndulgeYoungSmsCode(
                    mmCode = smsCode, userToken
                )
            }
        })

        binding.splitPwd.setOnInputListener(object : InputListener {
            override fun onInputComplete(content: String) {
                firstPassword = content
                // Mode 0 needs only one entry and goes straight to the server; modes 1 and 2 flip
                // to the confirmation page for a second entry.
                when (changePwdMode) {
                    0 -> {
                        //完成第一次输入密码,判断密码是否正确
                        switchAntiIndulgeYoungState(firstPassword!!)
                    }

                    1, 2 -> {
                        binding.pwdViewFlipper.showNext()
                        binding.titleBar.setTitle("确认密码")
                    }
                }

            }
        })

        binding.splitPwd2.setOnInputListener(object : InputListener {
            override fun onInputComplete(content: String) {
                confirmPassword = content
                // The two entries are compared locally before any request; when they are equal,
                // mode 1 sets the password and enables the mode, while mode 2 only stores the new
                // password.
                if (firstPassword == confirmPassword) {
                    when (changePwdMode) {
                        1 -> {
                            setMmAndSwitchAntiIndulgeYoung(confirmPassword!!)
                        }

                        2 -> {
                            setMmAntiIndulgeYoung(confirmPassword!!)
                        }
                    }
                } else {
                    when (changePwdMode) {
                        0 -> {
                            binding.tvSetNumberPwdTips2.text = "密码不正确"
                            binding.tvSetNumberPwdTips2.setTextColor(Color.RED)
                        }

                        1, 2 -> {
                            binding.tvSetNumberPwdTips2.text = "两次密码不一致，请重新输入"
                            binding.tvSetNumberPwdTips2.setTextColor(Color.RED)
                        }
                    }
                }
            }
        })
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        // The timer has to exist before a code request succeeds, because handleGetCodeResult
        // starts it only through a null-safe call.
        createCountDownTimer()
    }

    override fun onLazyClick(view: View?) {
        when (view?.id) {
            R.id.btn_get_code -> {
                onGetCodeClicked(R.id.btn_get_code)
            }
        }
    }

    /**
     * 获取验证码
     */
    private fun onGetCodeClicked(@IdRes id: Int) {
        when (id) {
            R.id.btn_get_code -> {
                // Each click observes a fresh LiveData tied to this activity's lifecycle, so
                // results arrive only while it is at least started and stop once it is destroyed.
                viewModel.requestSmsCode(userToken).observe(this) { response ->
                    handleGetCodeResult(response)
                }
            }
        }
    }

    /**
     * 获取验证码的结果，成功后开始倒计时
     */
    private fun handleGetCodeResult(response: ApiResponse<Any>) {
        if (response.isSuccess) {
            countDownTimer?.start()
        } else {
            showToast(response.message)
        }
    }

    /**
     * 初始化验证码倒计时
     */
    private fun createCountDownTimer() {
        // Counts 60 s in 1 s ticks; the button stays disabled and dimmed during the count, so
        // another code cannot be requested until onFinish restores it.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            /**
             * CountDownTimer的倒计时
             */
            override fun onTick(millisUntilFinished: Long) {
                binding.btnGetCode.isEnabled = false
                binding.btnGetCode.alpha = 0.5f
                // Integer division drops the fraction, so 59,400 ms left shows 59s.
                binding.btnGetCode.text = "重新发送 (${millisUntilFinished / 1000}s)"
            }

            /**
             * CountDownTimer的倒计时结束
             */
            override fun onFinish() {
                binding.btnGetCode.isEnabled = true
                binding.btnGetCode.alpha = 1f
                binding.btnGetCode.text = "获取验证码"
            }
        }
    }

    /**
     * 检测青少年模式验证码是否正确
     */
    fun checkAntiIndulgeYoungSmsCode(mmCode: String, token: String) {
        viewModel.verifySmsCode(mmCode, token).observe(this) { response ->
            handleModifyStepResult(response)
        }
    }

    /**
     * 第一步验证是否成功
     */
    private fun handleModifyStepResult(response: ApiResponse<Any>) {
        if (response.isSuccess) {
            // Success advances to the first password page and relabels both password pages with
            // the same change-password texts that initView sets for mode 2 without SMS.
            binding.pwdViewFlipper.showNext()
            binding.titleBar.setTitle("设置密码")
            binding.tvSetNumberPwd.text = "修改密码"
            binding.tvSetNumberPwdTips.text = "重新设置修改密码"
            binding.tvSetNumberPwd2.text = "修改密码"
            binding.tvSetNumberPwdTips2.text = "再次确认修改密码"
        } else {
            showToast(response.message)
        }
    }


    /**
     * 修改密码是否成功
     */
    private fun handleChangePasswordResult(response: ApiResponse<Any>) {
        if (response.isSuccess) {
            showToast("密码修改成功")
            finish()
        } else {
            showToast(response.message)
        }
    }

    /**
     * 设置密码并开启青少年模式是否成功
     */
    private fun handleEnableIndulgeResult(response: ApiResponse<Any>) {
        if (response.isSuccess) {
            showToast("青少年模式已开启")
            // Enabling here and disabling in handleSwitchStateResult both post true on this key,
            // so the value does not tell listeners which way the mode changed.
            LiveEventBus.get<Boolean>("inti_indulge_switch").post(true)
            finish()
        } else {
            response?.message?.let { showToast(it) }
        }
    }

    /**
     * 验证密码并关闭青少年模式是否成功
     */
    private fun handleSwitchStateResult(response: ApiResponse<Any>) {
        if (response.isSuccess) {
            showToast("青少年模式已关闭")
            LiveEventBus.get<Boolean>("inti_indulge_switch").post(true)
            finish()
        } else {
            // A failed check marks the tip on the first page red, because mode 0 never flips to
            // the confirmation page.
            binding.tvSetNumberPwdTips.text = "密码不正确"
            binding.tvSetNumberPwdTips.setTextColor(Color.RED)
            response?.message?.let { showToast(it) }
        }
    }

    /**
     * 停止CountDownTimer
     */
    override fun onDestroy() {
        // Cancelling stops pending ticks from writing to the binding after the activity is
        // destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    fun setMmAndSwitchAntiIndulgeYoung(mmNumber: String) {
        // Passes state 1 with the confirmed password; handleEnableIndulgeResult then reports the
        // mode as turned on and finishes.
        viewModel.setPasswordAndEnable(
            mmNumber, 1, userToken
        ).observe(this) { response ->
            handleEnableIndulgeResult(response)
        }
    }

    fun setMmAntiIndulgeYoung(mmNumber: String) {
        viewModel.setIndulgePassword(
            mmNumber, userToken
        ).observe(this) { response ->
            handleChangePasswordResult(response)
        }
    }

    fun switchAntiIndulgeYoungState(mmNumber1: String) {
        // Passes state 0 with the single entered password; a success is reported as the mode
        // turned off, and a failure as a wrong password.
        viewModel.switchIndulgeState(
            mmNumber1, 0, userToken
        ).observe(this) { response ->
            handleSwitchStateResult(response)
        }
    }
}
