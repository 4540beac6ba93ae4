/*
 * Lets the user bind a phone number. Text watchers keep the confirm button enabled only while both
 * fields hold non-blank text, and the click dispatcher routes the two buttons to the code request
 * or the submit. When the view model's smsSent signal fires, a 60-second countdown starts and
 * locks the resend button. Submitting validates locally and observes the bind result. On success
 * it stores the phone in the user cache and closes with RESULT_OK; on failure the countdown is cut
 * short so a new code can be requested.
 */
package com.bz.zh.ui.personinfo

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityBindPhoneBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.isZhw51
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedDisabledGradientDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.showToast
import com.velraria.util.StringUtil
import com.bz.zh.vo.ScreenAutoTrackerVO

/**
 *
 * 绑定手机号
 * */
class BindPhoneActivity : BaseAppCompatActivity<ActivityBindPhoneBinding>(ActivityBindPhoneBinding::inflate),
    LazyClickListener {
    val vm: BindPhoneVM by viewModels()

    /**
     * Read from the launching intent's boolean extra; when true, initEvent records the open time
     * in the app cache.
     */
    private val fromSetting : Boolean by activityBooleanArg("isFromSetting")
    /**
     * Created in initEvent and cancelled in onDestroy, so ticks stop writing to the view once the
     * screen is gone.
     */
    var countDownTimer: CountDownTimer? = null
    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO? {
        return ScreenAutoTrackerVO("租号玩-绑定手机号","租号玩-绑定手机号")
    }

    override fun initEvent() {
        binding.bindPhoneButton.setOnClickListener(this)
        if (fromSetting){
            getAppCache().put("user_unbind_phone_tips",System.currentTimeMillis())
        }
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        binding.phoneEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateConfirmButton()
            }

        })
        binding.codeEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                updateConfirmButton()
            }

        })
        // Ticks once a second for 60 seconds; the label shows whole seconds by integer division,
        // so 45300 ms left shows 45s.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
               binding.getCodeButton.text = "${millisUntilFinished/1000}s后重新获取"
            }

            override fun onFinish() {
                binding.getCodeButton.text = "重新获取"
                enableResendButton()
            }
        }
        // The resend button is disabled here, not on click, so it stays usable until the code is
        // reported as sent.
        vm.smsSent.observe(this){
            showToast("验证码发送成功")
            countDownTimer?.start()
            disableResendButton()
        }

    }

    private fun submitBindPhone(){
        // These checks run on the raw text, while the values sent below are trimmed.
        if (TextUtils.isEmpty(binding.codeEdit.text.toString())){
            showToast("请输入验证码")
            return
        }
        if(!StringUtil.isValidPhone(binding.phoneEdit.text.toString())){
            showToast("请输入正确的手机号")
            return
        }
        loadingState.value = true

        vm.bindPhone(
            userToken,
            binding.phoneEdit.text.toString().trim(),
            binding.codeEdit.text.toString().trim()
        ).observe(this){
            loadingState.value = false
            // Status 1 is the only success value; every other status is treated as failure.
            when(it?.status){
                1->{
                    setResult(Activity.RESULT_OK)
                    showToast("绑定成功")
                    finish()
                    // Runs after finish(), which only schedules closing, so the binding text is
                    // still readable here.
                    getUserCache().put("user_phone",binding.phoneEdit.text.toString())
                    AnalyticsTracker.track("binding_phone", mapOf("#title" to "租号玩-绑定手机号"))
                }
                else->{
                    setResult(Activity.RESULT_CANCELED)
                    showToast(it.message)
                    // Cancelling stops the ticks, and the manual onFinish call resets the label
                    // and re-enables resend at once.
                    countDownTimer?.cancel()
                    countDownTimer?.onFinish()
                }
            }
        }

    }

    /**
     *
     * 请求获取验证码
     * */
    private fun requestVerifyCode(){
        // The result arrives through smsSent, observed in initEvent.
        vm.getBindSmsCode(binding.phoneEdit.text.toString())
    }

    override fun onClick(v: View?) {
        // Clicks go through the lazy dispatcher, which calls onLazyClick, and are also reported to
        // the tracker.
        LazyClickListener.LazyClickDispatcher.dispatchLazyClick(this, v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    override fun onLazyClick(v: View?) {
        // Matched by view id, so a view without one of these two ids does nothing.
        when(v?.id){
            R.id.tv_get_code->{
                requestVerifyCode()
            }
            R.id.btn_bind_phone->{
                submitBindPhone()
            }
        }
    }

    /**
     *
     * 更新确定按钮的高亮状态
     * */
    private fun updateConfirmButton(){
        val isPhoneInput = !TextUtils.isEmpty(binding.phoneEdit.text.toString().trim())
        val isCodeInput = !TextUtils.isEmpty(binding.codeEdit.text.toString().trim())

        if (isPhoneInput && isCodeInput){
            binding.bindPhoneButton.isEnabled = true
            binding.bindPhoneButton.background = roundedGradientDrawable()
            // Only when isZhw51("zhwyy") holds does the text colour change along with the
            // background.
            if(isZhw51("zhwyy")){
                binding.bindPhoneButton.setTextColor(getColorValue(this , R.color.color_df_theme_text))
            }
        }else{
            binding.bindPhoneButton.isEnabled = false
            binding.bindPhoneButton.background = roundedDisabledDrawable()
            if(isZhw51("zhwyy")){
                binding.bindPhoneButton.setTextColor(getColorValue(this , R.color.color_df_white))
            }
        }
    }

    /**
     * Paired with enableResendButton; both swap the background and, under the same isZhw51 check,
     * the text colour.
     */
    private fun disableResendButton() {
        binding.getCodeButton.isEnabled = false
        binding.getCodeButton.background = roundedDisabledGradientDrawable()
        if(isZhw51("zhwyy")){
            binding.getCodeButton.setTextColor(getColorValue(this , R.color.color_df_white))
        }
    }

    private fun enableResendButton() {
        binding.getCodeButton.isEnabled = true
        binding.getCodeButton.background = roundedGradientDrawable()
        if(isZhw51("zhwyy")){
            binding.getCodeButton.setTextColor(getColorValue(this , R.color.color_df_theme_text))
        }
    }
}
