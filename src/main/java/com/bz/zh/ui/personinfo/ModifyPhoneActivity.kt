/*
 * Runs a two-stage change of the bound phone number. In the first stage the field is prefilled
 * with the cached number. The code request sends type 1, and confirming sends the code to
 * verifyOldPhone. On success, mpToken is taken from the response and resetBindState sets both
 * buttons' tags to "isSureModify", which switches onLazyClick to the second stage. There, the code
 * request sends the new number with mpToken and type 2, and confirming calls bindNewPhone. One
 * 60-second CountDownTimer keeps the code button disabled after each sent SMS, and text watchers
 * on both inputs decide whether the confirm button is enabled.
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
import com.bz.zh.databinding.ActivityModifyPhoneBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.userCache
import com.bz.zh.extension.isZhw51
import com.bz.zh.extension.roundedDisabledGradientDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.showToast
import com.velraria.util.StringUtil

class ModifyPhoneActivity : BaseAppCompatActivity<ActivityModifyPhoneBinding>(ActivityModifyPhoneBinding::inflate), LazyClickListener {

    /**
     * Every call on it returns LiveData that is observed with this activity as lifecycle owner, so
     * callbacks stop when the activity is destroyed.
     */
    val vm by viewModels<ModifyPhoneVM>()

    /**
     * Created in initEvent, started after each successful SMS request, and cancelled in
     * resetBindState and onDestroy.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Empty until the old phone is verified. It then holds the data from verifyOldPhone, is
     * replaced by the data from each successful type-2 SMS request, and is sent with both the
     * type-2 request and bindNewPhone.
     */
    var mpToken: String = ""

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }

        // Runs 60,000 ms with a tick every 1,000 ms, and integer division gives whole seconds,
        // e.g. 42,700 ms left shows "42s后重新获取". onFinish restores the label and re-enables the
        // button.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvGetCode.text = "${(millisUntilFinished / 1000)}s后重新获取"
            }

            override fun onFinish() {
                binding.tvGetCode.text = "重新获取"
                enableCodeButton()
            }
        }

        binding.etBindedPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 输入内容变化时刷新确认按钮状态
                refreshConfirmButton()
            }
        })
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 输入内容变化时刷新确认按钮状态
                refreshConfirmButton()
            }
        })
    }

    override fun initView() {
        // The tag keeps the original number. resetBindState clears the text but not this tag, so
        // sendCode can still reject a new number equal to the old one.
        binding.etBindedPhone.setText(userCache.getString("user_phone", "").toString())
        binding.etBindedPhone.tag = userCache.getString("user_phone", "").toString()
    }


    override fun onClick(v: View?) {
        super<LazyClickListener>.onClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks from writing to the binding after the activity is gone.
        countDownTimer?.cancel()
    }

    override fun onLazyClick(v: View?) {
        // The tags are unset until resetBindState runs, so both comparisons are false and the
        // first stage (old phone) is used. After it runs, both are "isSureModify" and the
        // new-phone branches are taken.
        when (v?.id) {
            R.id.tv_get_code -> {
                sendCode(binding.tvGetCode.tag == "isSureModify")
            }

            R.id.btn_next -> {
                submitVerify(binding.btnNext.tag == "isSureModify")
            }
        }
    }

    /**
     * 重置绑定新手机号相关状态
     */
    private fun resetBindState() {
        // Stops the first stage's countdown so its onFinish cannot later relabel the button.
        // enableCodeButton below re-enables it at once.
        countDownTimer?.cancel()
        binding.tvBinderPhone.text = "绑定新手机号"
        // 输入框
        binding.etBindedPhone.setText("")
        binding.etCode.setText("")
        // 手机号输入框可编辑
        binding.etBindedPhone.isEnabled = true
        binding.etBindedPhone.isFocusableInTouchMode = true
        binding.etBindedPhone.hint = "请输入手机号"
        binding.etBindedPhone.setHintTextColor(getColorValue(this, R.color.color_df_c0c1c9))
        // 确认修改按钮
        binding.btnNext.text = "确认修改"
        // 获取验证码按钮
        binding.tvGetCode.text = "获取验证码"
        enableCodeButton()
        // Nothing resets these tags, so the activity stays in the new-phone stage until it closes.
        binding.tvGetCode.tag = "isSureModify"
        binding.btnNext.tag = "isSureModify"
    }

    /**
     * 发送验证码
     * @param isNewPhone  是否为新手机号
     */
    private fun sendCode(isNewPhone: Boolean) {
        // Checks run in order: empty, then format, then (second stage only) equality with the
        // original number held in the tag.
        if (binding.etBindedPhone.text.toString().isEmpty()) {
            "请输入手机号".showToast()
            return
        }
        if (!StringUtil.isValidPhone(binding.etBindedPhone.text.toString())) {
            "请输入正确的手机号".showToast()
            return
        }
        if (isNewPhone && (binding.etBindedPhone.tag == binding.etBindedPhone.text.toString())) {
            "新手机号码不能与原手机号相同".showToast()
            return
        }
        // The loading flag is cleared in the observer on both success and failure.
        loadingState.value = true
        val params = hashMapOf<String, Any>()
        //type 1:当前手机号 2：新手机号
        if (!isNewPhone) {
            // The first stage sends only token and type 1, with no phone number.
            params["token"] = userToken
            params["type"] = 1
            vm.requestSmsCode(params).observe(this@ModifyPhoneActivity) { response ->
                loadingState.value = false
                if (response.isSuccess) {
                    disableCodeButton()
                    countDownTimer?.start()
                } else {
                    response?.message.showToast()
                }
            }
        } else {
            params["token"] = userToken
            params["newPhone"] = binding.etBindedPhone.text.toString().trim()
            params["mpToken"] = mpToken
            params["type"] = 2
            vm.requestSmsCode(params).observe(this@ModifyPhoneActivity) { response ->
                loadingState.value = false
                if (response.isSuccess) {
                    // Replaces the token from verification, so bindNewPhone uses the one from the
                    // latest code request.
                    mpToken = response.data.toString()
                    disableCodeButton()
                    countDownTimer?.start()
                    "验证码发送成功".showToast()
                } else {
                    response.message.showToast()
                }
            }
        }
    }

    /**
     * 验证验证码
     * @param isNewPhone  是否为新手机号
     */
    private fun submitVerify(isNewPhone: Boolean) {
        // Only the code's emptiness and the phone's format are checked here. In the first stage
        // the phone field still holds the cached number.
        if (TextUtils.isEmpty(binding.etCode.text.toString())) {
            "请输入验证码".showToast()
            return
        }
        if (!StringUtil.isValidPhone(binding.etBindedPhone.text.toString())) {
            "请输入正确的手机号".showToast()
            return
        }
        loadingState.value = true
        val params = hashMapOf<String, Any>()
        if (!isNewPhone) {  // 验证原手机号
            params["token"] = userToken
            params["vcode"] = binding.etCode.text.toString()
            vm.verifyOldPhone(params).observe(this@ModifyPhoneActivity) { response ->
                loadingState.value = false
                if (response.isSuccess) {
                    //成功后变更状态为输入新手机号码
                    resetBindState()
                    // resetBindState does not touch mpToken, so setting it after the reset keeps
                    // the value.
                    mpToken = response.data.toString()
                } else {
                    response?.message.showToast()
                }
            }
        } else {  // 绑定新手机号
            params["token"] = userToken
            params["vcode"] = binding.etCode.text.toString().trim()
            params["mpToken"] = mpToken
            vm.bindNewPhone(params).observe(this@ModifyPhoneActivity) { response ->
                loadingState.value = false
                if (response.isSuccess) {
                    "绑定成功".showToast()
                    // finish only schedules closing, so the binding is still readable and the
                    // cache write below still runs.
                    finish()
                    // 绑定成功后更新本地缓存
                    userCache.putString("user_phone", binding.etBindedPhone.text.toString())
                } else {
                    response.message.showToast()
                    // 绑定失败后禁用获取验证码按钮
                    disableCodeButton()
                }
            }

        }
    }

    /**
     * 根据输入内容动态刷新确认修改按钮的可用与颜色
     */
    private fun refreshConfirmButton() {
        // Both trimmed fields must be non-empty. When enabled, alpha is 1. When disabled, alpha is
        // 0.2 with white text if isZhw51("zhwyy") is true, otherwise 0.5.
        val isNumberNonEmpty = !TextUtils.isEmpty(binding.etBindedPhone.text.toString().trim())
        val isCodeNonEmpty = !TextUtils.isEmpty(binding.etCode.text.toString().trim())
        val isEnabled = isNumberNonEmpty && isCodeNonEmpty
        binding.btnNext.isEnabled = isEnabled
        if (isEnabled) {
            binding.btnNext.alpha = 1f
            if (isZhw51("zhwyy")) {
                binding.btnNext.setTextColor(getColorValue(this, R.color.color_df_theme_text))
            }
        } else {
            if (isZhw51("zhwyy")) {
                binding.btnNext.alpha = 0.2f
                binding.btnNext.setTextColor(getColorValue(this, R.color.color_df_white))
            } else {
                binding.btnNext.alpha = 0.5f
            }
        }
    }

    /**
     * Changes state, text colour and background together. enableCodeButton undoes the same three.
     */
    private fun disableCodeButton() {
        binding.tvGetCode.isEnabled = false
        if (isZhw51("zhwyy")) {
            binding.tvGetCode.setTextColor(getColorValue(this, R.color.color_df_white))
        } else {
            binding.tvGetCode.setTextColor(getColorValue(this, R.color.color_df_gray_level1))
        }
        binding.tvGetCode.background = roundedDisabledGradientDrawable()
    }

    private fun enableCodeButton() {
        if (isZhw51("zhwyy")) {
            binding.tvGetCode.setTextColor(getColorValue(this, R.color.color_df_theme_text))
        } else {
            binding.tvGetCode.setTextColor(getColorValue(this, R.color.color_df_white))
        }
        binding.tvGetCode.isEnabled = true
        binding.tvGetCode.background = roundedGradientDrawable()
    }
}
