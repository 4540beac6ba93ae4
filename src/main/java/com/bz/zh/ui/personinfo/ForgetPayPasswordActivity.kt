/*
 * Runs the screen for resetting a pay password with a phone number, an SMS code and a new
 * password. Edits to any of the three fields recompute whether the confirm button is enabled.
 * Tapping get-code asks the view model for a code, and each emission of its SMS-sent data starts a
 * 60-second countdown that keeps that button disabled. Confirm validates the inputs locally,
 * submits them and either finishes or re-enables the code button. The countdown is created in
 * initEvent, so it stays null until that has run.
 */
package com.bz.zh.ui.personinfo

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityForgetPayPasswordBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.isAppFlavor
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedDisabledGradientDrawable
import com.bz.zh.extension.roundedSolidDrawable
import com.bz.zh.extension.showToast

/**
 * 忘记支付密码页面
 */
class ForgetPayPasswordActivity :
  BaseAppCompatActivity<ActivityForgetPayPasswordBinding>(ActivityForgetPayPasswordBinding::inflate),
  LazyClickListener {

  val vm: PayPasswordVM by viewModels()
  /**
   * Stays null until initEvent builds it, which is why every use goes through a null-safe call.
   */
  var countDownTimer: CountDownTimer? = null
  /**
   * True means the next toggle tap reveals the password; togglePasswordVisibility flips it after
   * each tap.
   */
  var showPassword = true

  override fun initEvent() {
    binding.titleBar.setOnLeftClickListener {
      finish()
    }


    // 初始化倒计时
    countDownTimer = object : CountDownTimer(60000, 1000) {
      // Integer division truncates, so 59,400 ms left shows "59s后重新获取".
      override fun onTick(millisUntilFinished: Long) {
        binding.getCodeButton.text = "${millisUntilFinished / 1000}s后重新获取"
      }

      // Restores the retry label and re-enables the button when the 60 seconds run out.
      override fun onFinish() {
        binding.getCodeButton.text = "重新获取"
        enableCodeButton()
      }
    }

    // The emitted value is not read, so every emission starts the countdown and disables the code
    // button.
    vm.getSmsSent().observe(this) { success ->
      countDownTimer?.start()
      disableCodeButton()
    }

    // 添加输入监听器
    binding.phoneEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      // Rechecks all three fields after each edit, not just this one.
      override fun afterTextChanged(s: Editable?) {
        updateConfirmButton()
      }
    })

    binding.codeEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        updateConfirmButton()
      }
    })

    binding.passwordEditText.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
      ) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      override fun afterTextChanged(s: Editable?) {
        updateConfirmButton()
      }
    })
  }

  /**
   * Runs the LazyClickListener default handling first, then reports the click to ThinkingData with
   * an empty label.
   */
  override fun onClick(v: View?) {
    super<LazyClickListener>.onClick(v)
    ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
  }

  override fun onLazyClick(v: View?) {
    when (v?.id) {
      R.id.iv_password_switch -> {
        // Passes the current flag, so the first tap reveals the password because showPassword
        // starts as true.
        togglePasswordVisibility(showPassword)
      }

      R.id.tv_confirm -> {
        resetPayPassword(binding.phoneEditText.text.toString().trim(), binding.codeEditText.text.toString().trim(), binding.passwordEditText.text.toString().trim())
      }

      R.id.tv_get_code -> {
        sendVerifyCode(binding.phoneEditText.text.toString().trim())
      }
    }
  }

  private fun sendVerifyCode(phone: String) {
    vm.requestSmsCode(phone)
  }

  private fun updateConfirmButton() {
    // Each field counts as filled only after trimming, so input made only of spaces leaves the
    // button disabled.
    val phoneValid = !binding.phoneEditText.text.toString().trim().isNullOrEmpty()
    val codeValid = !binding.codeEditText.text.toString().trim().isNullOrEmpty()
    val passwordValid = !binding.passwordEditText.text.toString().trim().isNullOrEmpty()

    if (phoneValid && codeValid && passwordValid) {
      binding.confirmButton.isEnabled = true
      binding.confirmButton.background = roundedSolidDrawable()
      // Only the "zhwyy" flavor changes the text color; other flavors keep the layout's color.
      if (isAppFlavor("zhwyy")) {
        binding.confirmButton.setTextColor(getColorValue(R.color.color_df_theme_text))
      }
    } else {
      binding.confirmButton.isEnabled = false
      binding.confirmButton.background = roundedDisabledDrawable()
      if (isAppFlavor("zhwyy")) {
        binding.confirmButton.setTextColor(getColorValue(R.color.color_df_white))
      }
    }
  }

  private fun togglePasswordVisibility(isVisible: Boolean) {
    if (isVisible) {
      binding.passwordToggleIcon.setImageResource(R.drawable.icon_login_pwd_show)
      binding.passwordEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
      // 移动光标到末尾
      binding.passwordEditText.setSelection(binding.passwordEditText.text.toString().length)
    } else {
      binding.passwordToggleIcon.setImageResource(R.drawable.icon_login_pwd_hide)
      binding.passwordEditText.transformationMethod = PasswordTransformationMethod.getInstance()

      // 移动光标到末尾
      binding.passwordEditText.setSelection(binding.passwordEditText.text.toString().length)
    }
    // Starting from true, this call shows the password and stores false, so the next tap hides it.
    showPassword = !isVisible
  }

  private fun disableCodeButton() {
    binding.getCodeButton.isEnabled = false
    binding.getCodeButton.background = roundedDisabledGradientDrawable()
    if (isAppFlavor("zhwyy")) {
      binding.getCodeButton.setTextColor(getColorValue(R.color.color_df_white))
    }
  }

  private fun enableCodeButton() {
    binding.getCodeButton.isEnabled = true
    binding.getCodeButton.background = roundedSolidDrawable()
    if (isAppFlavor("zhwyy")) {
      binding.getCodeButton.setTextColor(getColorValue(R.color.color_df_theme_text))
    }
  }

  /**
   * Checks run in order and stop at the first failure with a toast; for example, "12345" passes
   * the empty check but fails the length check. Only the length is checked, so the password's
   * characters are not verified to be digits.
   */
  private fun resetPayPassword(phone: String, code: String, password: String) {
    if (phone.isEmpty()) {
      showToast("手机号不能为空")
      return
    }
    if (code.isEmpty()) {
      showToast("验证码不能为空")
      return
    }

    if (password.isEmpty()) {
      showToast("新密码不能为空")
      return
    }
    if (password.length != 6) {
      showToast("密码长度要是6位数字哦")
      return
    }
    // The same password is sent as both the new value and its confirmation, along with the stored
    // user token.
    val parameter = HashMap<String, Any>().apply {
      put("token", userToken)
      put("phone", phone)
      put("code", code)
      put("newpaw", password)
      put("checkpwd", password)
    }
    // Set before the request starts and cleared as soon as a response arrives, whatever its
    // status.
    loadingState.value = true
    vm.submitPayPassword(parameter).observe(this) { response ->
      loadingState.value = false
      // Only status 1 counts as success.
      if (response.status == 1) {
        showToast("重置支付密码成功")
        finish()
      } else {
        showToast(response.message)
        // A failure stops the countdown and restores the original label, so the user can request a
        // fresh code right away.
        countDownTimer?.cancel()
        binding.getCodeButton.text = "获取验证码"
        enableCodeButton()
      }
    }
  }

}
