/*
 * Collects an Alipay account, SMS code and pay password, and submits them with the cached real
 * name and phone to bind the account. initView fills name and phone from userCache. initEvent
 * wires clicks, text watchers and a 60-second resend countdown, and observes the view model's
 * SMS-sent LiveData. submitBindAlipay validates fields, shows loading while BindAlipayVM submits,
 * and on success caches the account and closes. The shared countDownTimer is created in initEvent,
 * started after an SMS is sent, reset on a failed bind and cancelled in onDestroy.
 */
package com.bz.zh.ui.personinfo

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityBindAlipayBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.isChannel
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedDisabledGradientDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache

class BindAlipayActivity : BaseAppCompatActivity<ActivityBindAlipayBinding>(ActivityBindAlipayBinding::inflate) {
    /**
     * Null until initEvent assigns it, so every use goes through a safe call.
     */
    var countDownTimer: CountDownTimer? = null

    val vm by viewModels<BindAlipayVM>()

    /**
     * Checks run in field order and stop at the first empty one, so a tap shows at most one toast.
     * Name and phone come from text views filled in initView and are not trimmed, unlike the three
     * edit fields.
     */
    private fun submitBindAlipay() {
        val aliAccount = binding.accountEdit.text.toString().trim()
        val realName = binding.factNameText.text
        val phone = binding.phoneText.text
        val smsCode = binding.codeEdit.text.toString().trim()
        val payPassword = binding.payPwdEdit.text.toString().trim()

        if (aliAccount.isEmpty()) {
            showToast("请输入支付宝账号")
            return
        }
        if (realName.isEmpty()) {
            showToast("请先实名认证")
            return
        }
        if (phone.isEmpty()) {
            showToast("请先绑定手机号")
            return
        }
        if (smsCode.isEmpty()) {
            showToast("请输入验证码")
            return
        }
        if (payPassword.isEmpty()) {
            showToast("请输入示例平台支付密码")
            return
        }
        val token = userToken
        val params = hashMapOf<String, Any>(
            "token" to token,
            "alipayNum" to aliAccount,
            "alipayName" to realName,
            "phone" to phone,
            "code" to smsCode,
            "payPass" to payPassword
        )
        // The observer clears loadingState first, whatever the result.
        loadingState.value = true
        vm.submitAlipayBind(params).observe(this) {
            loadingState.value = false
            // Status 1 is the only success; the account is cached under user_alipay_account before
            // the screen closes.
            if (it?.status == 1) {
                showToast("绑定成功")
                userCache.put("user_alipay_account", aliAccount)
                finish()
            } else {
                showToast(it!!.message)
                // Cancelling and then calling onFinish directly stops the countdown and restores
                // the resend button and its text, so a new code can be requested at once.
                countDownTimer?.cancel()
                countDownTimer?.onFinish()
            }
        }
    }

    override fun initEvent() {
        binding.bindButton.setOnClickListener {
            submitBindAlipay()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.getCodeButton.setOnClickListener {
            sendVerificationCode()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        // Either field changing re-evaluates the bind button.
        binding.codeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateBindButtonState()
            }
        })
        binding.payPwdEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateBindButtonState()
            }
        })
        //初始化倒计时
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val text = "${millisUntilFinished / 1000}s后重新获取"
                binding.getCodeButton.text = text
            }

            override fun onFinish() {
                binding.getCodeButton.text = "重新获取"
                enableSendCodeButton()
            }
        }
        // The countdown starts and the button is disabled only after smsSent emits, not on the
        // click itself.
        vm.getSmsSent().observe(this) {
            showToast("验证码发送成功")
            countDownTimer?.start()
            disableSendCodeButton()
        }
    }

    private fun sendVerificationCode() {
        vm.getBindAlipaySmsCode()
    }

    /**
     * Only the code and pay password gate the button, both non-blank after trimming; the account
     * field is checked on submit instead. Text colour changes only for the zhwyy channel.
     */
    private fun updateBindButtonState() {
        val codeFilled = !TextUtils.isEmpty(binding.codeEdit.text.toString().trim())
        val payPwdFilled = !TextUtils.isEmpty(binding.payPwdEdit.text.toString().trim())
        if (codeFilled && payPwdFilled) {
            binding.bindButton.isEnabled = true
            binding.bindButton.background = roundedGradientDrawable()
            if (isChannel("zhwyy")) {
                binding.bindButton.setTextColor(getColorValue(this, R.color.color_df_theme_text))
            }
        } else {
            binding.bindButton.isEnabled = false
            binding.bindButton.background = roundedDisabledDrawable()
            if (isChannel("zhwyy")) {
                binding.bindButton.setTextColor(getColorValue(this, R.color.color_df_white))
            }
        }
    }

    /**
     * Paired with enableSendCodeButton: the SMS-sent observer disables the button and the timer's
     * onFinish enables it again.
     */
    private fun disableSendCodeButton() {
        binding.getCodeButton.isEnabled = false
        binding.getCodeButton.background = roundedDisabledGradientDrawable()
        if (isChannel("zhwyy")) {
            binding.getCodeButton.setTextColor(getColorValue(this, R.color.color_df_white))
        }
    }

    private fun enableSendCodeButton() {
        binding.getCodeButton.isEnabled = true
        binding.getCodeButton.background = roundedGradientDrawable()
        if (isChannel("zhwyy")) {
            binding.getCodeButton.setTextColor(getColorValue(this, R.color.color_df_theme_text))
        }
    }

    /**
     * These values feed the name and phone checks in submitBindAlipay; the as String cast throws
     * if either key holds a non-string.
     */
    override fun initView() {
        binding.factNameText.text = userCache.get("user_real_name", "") as String
        binding.phoneText.text = userCache.get("user_phone", "") as String
    }

    /**
     * Cancelling first stops pending ticks from updating the binding after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
