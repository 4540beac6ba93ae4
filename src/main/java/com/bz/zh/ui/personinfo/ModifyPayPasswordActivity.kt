/*
 * Lets the user change the payment password by entering the old one and a new six-character one.
 * Text watchers on both fields call updateSubmitButton, so the submit button is enabled only while
 * both trimmed fields hold text. Clicks arrive through onLazyClick and either toggle new-password
 * visibility, open the forgot-password screen, or validate and submit. Submitting builds a
 * parameter map, raises loadingState and observes PayPasswordVM.checkPayPassword. On status 1 the
 * user cache is cleared, a logged-out state is broadcast and the home tab of MainActivity is
 * opened.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityModifyPayPasswordBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.isZhw51
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.main.MainActivity
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 修改支付密码
 */

class ModifyPayPasswordActivity :
    BaseAppCompatActivity<ActivityModifyPayPasswordBinding>(ActivityModifyPayPasswordBinding::inflate), LazyClickListener {
    val vm: PayPasswordVM by viewModels()
    /**
     * Holds the action for the next tap on the switch rather than the current look: true means the
     * next tap reveals the new password. togglePasswordVisibility flips it after each tap.
     */
    var showPassword: Boolean = true

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        binding.tvForgetPassword.setOnClickListener(this)
        binding.ivNewPasswordSwitch.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
        //点击实时监测编辑框,开放提交按钮
        binding.etOldPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })
        binding.etNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })
    }

    override fun onLazyClick(view: View?) {
        when (view?.id) {
            R.id.iv_new_password_switch -> {
                togglePasswordVisibility(showPassword)
            }

            R.id.tv_forget_password -> {
                navigateToForgetPassword()
            }

            R.id.btn_submit -> {
                // Both values are trimmed, so leading or trailing spaces never count toward the
                // length checks in submitChangePassword.
                val oldPassword = binding.etOldPassword.text.toString().trim()
                val newPassword = binding.etNewPassword.text.toString().trim()
                submitChangePassword(oldPassword, newPassword)
            }
        }
    }

    override fun onClick(v: View?) {
        // The inherited LazyClickListener handling runs first, then the click is reported to the
        // tracking helper with an empty label.
        super.onClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }


    private fun navigateToForgetPassword() {
        // The stored phone defaults to an empty string, so with no bound phone the user gets a
        // toast and stays on this screen.
        val phone = userCache.get("user_phone", "") as String
        if (phone.isEmpty()) {
            showToast("请先绑定手机号")
            return
        }
        startActivity(Intent(this, ForgetPayPasswordActivity::class.java))
        // This screen is closed after the forgot-password screen is launched, so going back from
        // there does not return here.
        finish()
    }

    // 控制确认按钮是否可用，设置相应背景颜色
    private fun updateSubmitButton() {
        val isOldPasswordFilled = binding.etOldPassword.text.toString().trim().isNotEmpty()
        val isNewPasswordFilled = binding.etNewPassword.text.toString().trim().isNotEmpty()
        if (isOldPasswordFilled && isNewPasswordFilled) {
            binding.btnSubmit.isEnabled = true
            binding.btnSubmit.background = roundedGradientDrawable()
            // The zhwyy check only changes the text colour; the enabled state and background
            // follow the same rule either way.
            if (isZhw51("zhwyy")) {
                binding.btnSubmit.setTextColor(getColorValue(this, R.color.color_df_theme_text))
            }
        } else {
            binding.btnSubmit.isEnabled = false
            binding.btnSubmit.background = roundedDisabledDrawable()
            if (isZhw51("zhwyy")) {
                binding.btnSubmit.setTextColor(getColorValue(this, R.color.color_df_white))
            }
        }
    }

    // 切换新密码的显示与隐藏及对应图标
    private fun togglePasswordVisibility(show: Boolean) {
        // Example: with showPassword true, a tap applies HideReturnsTransformationMethod so the
        // text shows plainly, sets the show icon and makes showPassword false; the next tap masks
        // the text again.
        if (show) {
            binding.ivNewPasswordSwitch.setImageResource(R.drawable.icon_login_pwd_show)
            binding.etNewPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.etNewPassword.setSelection(binding.etNewPassword.text.toString().length)
        } else {
            binding.ivNewPasswordSwitch.setImageResource(R.drawable.icon_login_pwd_hide)
            binding.etNewPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.etNewPassword.setSelection(binding.etNewPassword.text.toString().length)
        }
        showPassword = !show
    }

    // 提交修改密码的请求
    private fun submitChangePassword(oldPassword: String, newPassword: String) {
        // The checks run in order and stop at the first failure, so only one toast appears.
        // Example: an old password of 5 characters with an empty new one reports the empty new
        // password first.
        if (oldPassword.isEmpty()) {
            showToast("原始密码不能为空")
            return
        }
        if (newPassword.isEmpty()) {
            showToast("新密码不能为空")
            return
        }
        if (oldPassword.length < 6 || oldPassword.length > 15) {
            showToast("原始密码长度是6-15位哦")
            return
        }
        // 新密码长度须为6位
        if (newPassword.length != 6) {
            showToast("密码长度要是6位数字哦")
            return
        }
        val parameters = HashMap<String, Any>().apply {
            put("token", userToken)
            put("oldPass", oldPassword)
            put("newPass", newPassword)
            // reNewPass gets the same newPassword value, because the screen has only one
            // new-password field.
            put("reNewPass", newPassword)
        }
        loadingState.value = true

        vm.checkPayPassword(parameters).observe(this) { it: ApiResponse<String>? ->
            loadingState.value = false
            // A null response or any status other than 1 takes the failure branch, which shows the
            // response message, possibly null. loadingState is cleared before either branch.
            if (it != null && it.status == 1) {
                showToast("修改支付密码成功，需要重新登录")
                // Clearing the cache drops the stored user data, and posting false on login_state
                // tells observers of that key that the user is logged out before the home tab
                // opens.
                userCache.clear()
                LiveEventBus.get<Boolean>("login_state").post(false)
                startActivity(MainActivity.createIntent(this, HomePageTabType.Home))
            } else {
                showToast(it?.message)
            }
        }
    }

}
