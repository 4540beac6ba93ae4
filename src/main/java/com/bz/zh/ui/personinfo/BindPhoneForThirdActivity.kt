/*
 * Lets a user bind a phone number to the account identified by the passed token, using an SMS
 * code. Tapping the get-code view asks BindPhoneVM to validate the number and send the code. Each
 * value posted to smsSent starts a 60-second countdown and disables the resend button until the
 * countdown ends. Text watchers on both fields keep the submit button enabled only while both
 * fields hold non-blank text. Submitting observes the bind request and, on status 1, returns
 * result 2000 and closes; skipping returns the same code.
 */
package com.bz.zh.ui.personinfo

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityBindPhoneThirdBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.isZhw51
import com.bz.zh.extension.showToast
import com.velraria.util.StringUtil

class BindPhoneForThirdActivity : BaseAppCompatActivity<ActivityBindPhoneThirdBinding>({ layoutInflater ->
    ActivityBindPhoneThirdBinding.inflate(layoutInflater)
}), LazyClickListener {

    // Shared with the observers set up in initEvent; smsSent is only posted after a successful
    // send.
    val vm by viewModels<BindPhoneVM>()
    // Read through activityStringArg under the key "token" and sent with both the code request and
    // the bind request.
    private val token by activityStringArg("token")
    // When true, the title bar with its back action and a hint are shown and the skip option is
    // hidden; when false, the reverse happens (see initView).
    private val isMustBind by activityBooleanArg("isMustBind")
    // Created in initEvent, started when an SMS is sent, and cancelled on a failed bind and in
    // onDestroy; it is null until initEvent runs, hence the safe calls.
    var countDownTimer: CountDownTimer? = null

    override fun initView() {
        if (isMustBind) {
            binding.titleBar?.visibility = View.VISIBLE
            binding.mustHintText.visibility = View.VISIBLE
            binding.noText.visibility = View.GONE
        } else {
            binding.titleBar.visibility = View.GONE
            binding.mustHintText.visibility = View.GONE
            binding.noText.visibility = View.VISIBLE
        }
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        // Counts 60 000 ms in 1 000 ms steps; the integer division truncates, so 59 400 ms left
        // shows as 59.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.getCodeButton.text = (millisUntilFinished / 1000).toString() + "s后重新获取"
            }

            // Also called directly after a failed bind, so it must restore the button however much
            // time was left.
            override fun onFinish() {
                binding.getCodeButton.text = "重新获取"
                enableResendButton()
            }
        }

        // Runs on each posted value, so the toast, the countdown start and the disabled button
        // only follow a successful send.
        vm.smsSent.observe(this@BindPhoneForThirdActivity) {
            "验证码发送成功".showToast()
            countDownTimer?.start()
            disableResendButton()
        }

        // Both watchers recompute the submit state after every edit, so the button follows the
        // fields without any separate check.
        binding.phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })

        binding.codeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                updateSubmitState()
            }
        })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Reports every click to the tracking helper with an empty label, after the base handling.
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }

    // Ids map to the get-code view, the submit button and the skip option; any other id is
    // ignored.
    override fun onLazyClick(view: View?) {
        when (view?.id) {
            R.id.tv_get_code -> requestCode()
            R.id.btn_bind_phone -> submitBind()
            R.id.tv_bind_no -> {
                // Skipping reports the same result code as a successful bind, so the caller cannot
                // tell the two apart.
                setResult(2000)
                finish()
            }
        }
    }

    private fun updateSubmitState() {
        // The text is trimmed, so a field holding only spaces counts as empty and keeps the button
        // disabled.
        val hasPhone = !TextUtils.isEmpty(binding.phoneEdit.text.toString().trim())
        val hasCode = !TextUtils.isEmpty(binding.codeEdit.text.toString().trim())
        if (hasPhone && hasCode) {
            binding.bindPhoneButton.alpha = 1f
            binding.bindPhoneButton.isEnabled = true
            // In the isZhw51("zhwyy") case, the button uses the theme text colour when enabled and
            // white at 0.2 alpha when disabled; in other cases it only dims to 0.5.
            if (isZhw51("zhwyy")) {
                binding.bindPhoneButton.setTextColor(getColorValue(R.color.color_df_theme_text))
            }
        } else {
            binding.bindPhoneButton.isEnabled = false
            if (isZhw51("zhwyy")) {
                binding.bindPhoneButton.alpha = 0.2f
                binding.bindPhoneButton.setTextColor(getColorValue(R.color.color_df_white))
            } else {
                binding.bindPhoneButton.alpha = 0.5f
            }
        }
    }

    private fun submitBind() {
        // The code is checked untrimmed, but both values are trimmed before they are sent.
        if (TextUtils.isEmpty(binding.codeEdit.text.toString())) {
            "请输入验证码".showToast()
            return
        }
        if (!StringUtil.isValidPhone(binding.phoneEdit.text.toString())) {
            "请输入正确的手机号".showToast()
            return
        }
        // Cleared in the observer whether or not the response succeeds.
        loadingState.value = true
        vm.bindPhone(token, binding.phoneEdit.text.toString().trim(), binding.codeEdit.text.toString().trim())
            .observe(this@BindPhoneForThirdActivity) { response ->
                loadingState.value = false
                if (response?.status == 1) {
                    "绑定成功".showToast()
                    setResult(2000)
                    finish()
                    // Stores the number as typed, not trimmed, under user_phone.
                    getUserCache().putString("user_phone", binding.phoneEdit.text.toString())
                } else {
                    response.message.showToast()
                    // cancel() does not call onFinish, so onFinish is run here to restore the
                    // button's label and enabled state.
                    countDownTimer?.cancel()
                    countDownTimer?.onFinish()
                }
            }
    }

    // The view model validates the number, and it shows a toast and stops on empty or invalid
    // input.
    private fun requestCode() {
        vm.getBindSmsCode(binding.phoneEdit.text.toString(), token)
    }

    private fun disableResendButton() {
        binding.getCodeButton.isEnabled = false
        binding.getCodeButton.setTextColor(getColorValue(R.color.color_df_white))
        binding.getCodeButton.background = roundedDisabledDrawable()
    }

    private fun enableResendButton() {
        if (isZhw51("zhwyy")) {
            binding.getCodeButton.setTextColor(getColorValue(R.color.color_df_theme_text))
        } else {
            binding.getCodeButton.setTextColor(getColorValue(R.color.color_df_white))
        }

        binding.getCodeButton.isEnabled = true
        binding.getCodeButton.background = roundedGradientDrawable()
    }

    // Cancelling first stops pending ticks from writing to the binding after the activity is gone.
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
