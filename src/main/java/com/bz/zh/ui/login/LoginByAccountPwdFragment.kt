/*
 * Password login screen: it shows account and password fields, which can be pre-filled from
 * fragment arguments, and enables the login button only while both trimmed fields are non-empty.
 * Every click goes through onClick, which passes it to LazyClickListener for dispatch to
 * onLazyClick and reports it to ThinkingData. Agreement state lives in the activity-scoped
 * LoginVM: the checkbox writes isAgreementChecked, and popupVisible drives the checkbox. Login
 * waits behind PrivacyAgreeDialog until agreement is true. When the cached captcha switch is on, a
 * captcha dialog runs first, and its result adds fields to the same parameter map before
 * loginStart is called.
 */
package com.bz.zh.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.activityViewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.constant.LoginWay
import com.bz.zh.databinding.FragmentLoginAccountPwdBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.appCache
import com.bz.zh.extension.deviceCache
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.expandTouchArea
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.isZhw51
import com.bz.zh.extension.isZhwxx
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedDisabledGradientDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.roundedSolidDrawable
import com.bz.zh.ui.personinfo.PrivacyAgreeDialog
import com.bz.zh.ui.web.WebActivity
import com.velraria.util.DateUtil
import com.velraria.util.SignUtil
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.AutoLinkStyleTextView
import com.bz.zh.widget.GradientSpan
import com.orhanobut.logger.Logger
import com.tencent.captchasdk.TCaptchaDialog
import org.json.JSONObject

/**
 * Implements LazyClickListener so that the listeners registered in initEvent can point at this
 * fragment; their clicks reach onClick first.
 */
class LoginByAccountPwdFragment :
    BaseFragment<FragmentLoginAccountPwdBinding>(FragmentLoginAccountPwdBinding::inflate),
    LazyClickListener {

    /**
     * Starts false, so the password field begins masked; each tap on the eye icon flips it.
     */
    private var passwordVisible = false
    /**
     * Holds the captcha dialog on screen, if any, so a new login attempt can dismiss the previous
     * one and onDestroyView can close it.
     */
    private var captchaDialog: TCaptchaDialog? = null

    
    /**
     * Shared with the host activity, so the agreement flag and the login flow are not tied to this
     * fragment's lifetime.
     */
    private val viewModel: LoginVM by activityViewModels()
    /**
     * Read from the "account" argument; initView pre-fills the fields only when both this and the
     * "pwd" argument are non-empty.
     */
    private val account: String by fragmentStringArg("account")
    private val password: String by fragmentStringArg("pwd")

    /**
     * The button is enabled directly here because both pre-filled values are already known to be
     * non-empty.
     */
    override fun initView() {
        // 扩大勾选框的点击区域，防止误触
        binding.protocolCheckBox.expandTouchArea(dpToPx(requireContext(), 50f), dpToPx(requireContext(), 50f))
        if (account.isNotEmpty() && password.isNotEmpty()){
            binding.accountEdit.setText(this.account)
            binding.pwdEdit.setText(this.password)
            updateLoginButton(true)
        }
    }

    /**
     * All four views are wired to this fragment's onClick rather than handled one by one.
     */
    override fun initEvent() {
        binding.accountClearImage.setOnClickListener(this)
        binding.pwdShowImage.setOnClickListener(this)
        binding.loginText.setOnClickListener(this)
        binding.forgetPwdText.setOnClickListener(this)
        addTextWatchers()
        // 初始化状态
        viewModel.popupVisible.observe(viewLifecycleOwner) { it ->
            binding.protocolCheckBox.isChecked = it
        }

        // 勾选框点击事件
        binding.protocolCheckBox.setOnCheckedChangeListener { view, isChecked ->
            viewModel.isAgreementChecked = isChecked
            // Fires on every change of the checked state, including changes made from code by the
            // popupVisible observer or the agree callback, so those are tracked too.
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Position is the index of the link tapped in protocolText: 0 opens the platform service
        // protocol page and 1 the user privacy protocol page; any other index does nothing.
        binding.protocolText.setOnClickCallBack(object : AutoLinkStyleTextView.ClickCallback{
            override fun onClick(position: Int) {
                when(position){
                    0 ->  WebActivity.start(
                        hostContext,
                        hostContext.getFormattedString(R.string.platform_server_protocol)
                    )
                    1 ->  WebActivity.start(
                        hostContext,
                        hostContext.getFormattedString(R.string.user_privacy_protocol)
                    )
                }
            }

        })
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onLazyClick(v: View?) {
        when(v?.id){
            R.id.iv_account_clear->{
                binding.accountEdit.setText("")
            }
            R.id.iv_pwd_show->{
                // After either branch the cursor is moved to the end of the text, so toggling
                // visibility never leaves it mid-password.
                if (!passwordVisible) {
                    // 切换为显示密码
                    passwordVisible = true
                    binding.pwdEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    binding.pwdShowImage.setImageResource(R.drawable.icon_login_pwd_show) // 切换为“显示”图标
                } else {
                    // 切换为隐藏密码
                    passwordVisible = false
                    binding.pwdEdit.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.pwdShowImage.setImageResource(R.drawable.icon_login_pwd_hide) // 切换为“隐藏”图标
                }
                // 保持光标在密码输入框最后位置
                binding.pwdEdit.setSelection(binding.pwdEdit.text.toString().length)
            }
            R.id.tv_login->{
                // doLogin runs at once only when agreement is already recorded; otherwise it runs
                // only from the dialog's agree callback, after the flag and checkbox are set.
                if (viewModel.isAgreementChecked) {
                    doLogin()
                } else{
                    PrivacyAgreeDialog.newInstance().apply {
                        setAgreeCallback {
                            // 用户点击同意回调
                            viewModel.isAgreementChecked = true // 同步修改状态
                            binding.protocolCheckBox.isChecked = true // Checkbox 打勾

                            // 协议同意后继续执行登录逻辑
                            doLogin()
                        }
                    }.showDialog(childFragmentManager)
                }
            }
            R.id.tv_forget_pwd->{
                // Opens the password reset screen on top of this one, without finishing it.
                startActivity(Intent(hostContext,LoginPwdResetActivity::class.java))
            }
        }
    }

    /**
     * toLazyClickEvent decides whether and when onLazyClick runs; tracking is reported for every
     * click regardless.
     */
    override fun onClick(v: View?) {
        LazyClickListener.toLazyClickEvent(this,v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"")
    }
    /**
     * 添加账号密码输入监听
     */
    private fun addTextWatchers() {
        // 账号输入框监听
        binding.accountEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Both watchers rebuild the enabled state from both fields, so editing either
            // re-checks the pair. For example, account "abc" with password "   " trims to empty,
            // leaving the button disabled. The clear icon uses the untrimmed text, though, so it
            // still shows for an account of only spaces.
            override fun afterTextChanged(s: Editable?) {
                // 清除按钮显隐
                binding.accountClearImage.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // 登录按钮状态：账号和密码均非空时启用
                val isEnabled = binding.accountEdit.text.toString().trim().isNotEmpty() &&
                        binding.pwdEdit.text.toString().trim().isNotEmpty()
                updateLoginButton(isEnabled)
            }
        })

        // 密码输入框监听
        binding.pwdEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Same enabled rule as the account watcher; only the icon differs, and the eye icon
            // hides when the password is empty.
            override fun afterTextChanged(s: Editable?) {
                // 密码显隐按钮显隐
                binding.pwdShowImage.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // 登录按钮状态：账号和密码均非空时启用
                val isEnabled = binding.accountEdit.text.toString().trim().isNotEmpty() &&
                        binding.pwdEdit.text.toString().trim().isNotEmpty()
                updateLoginButton(isEnabled)
            }
        })
    }

    /**
     * 更新登录按钮状态（可点击/禁用）
     */
    private fun updateLoginButton(isEnabled: Boolean) {
        // The first check that passes picks the styling; the last branch applies when neither
        // does. Only the first two branches change alpha: 1 when enabled and 0.2 when disabled.
        if (isZhw51("zhwyy")){
            if (isEnabled) {
                binding.loginText.isEnabled = true
                binding.loginText.alpha = 1f
                binding.loginText.background = hostContext.roundedSolidDrawable()
                binding.loginText.setTextColor(Color.parseColor("#1EFD91"))
            } else {
                binding.loginText.isEnabled = false
                binding.loginText.alpha = 0.2f
                binding.loginText.setTextColor(hostContext.getColorValue(R.color.color_df_white))
            }
        }else if(isZhwxx("zhwyy")){
            if (isEnabled) {
                binding.loginText.isEnabled = true
                binding.loginText.alpha = 1f
                binding.loginText.background = hostContext.roundedGradientDrawable(R.dimen.dp6)
                // The gradient is applied to the text "登录", so the disabled branch sets the plain
                // text again along with a solid gray color.
                GradientSpan.applyGradient(
                    binding.loginText,
                    "登录",
                    R.color.color_df_primary_button_start,
                    R.color.color_df_primary_button_end
                )
            } else {
                binding.loginText.isEnabled = false
                binding.loginText.alpha = 0.2f
                binding.loginText.background = hostContext.roundedDisabledGradientDrawable(R.dimen.dp6)
                binding.loginText.setTextColor(hostContext.getColorValue(R.color.color_df_gray_disable_text))
                binding.loginText.text = "登录"
            }
        }else{
            if (isEnabled) {
                binding.loginText.isEnabled = true
                binding.loginText.background = hostContext.roundedSolidDrawable()
                binding.loginText.setTextColor(hostContext.getColorValue(R.color.color_df_text_login_color_un_disable))
            } else {
                binding.loginText.isEnabled = false
                binding.loginText.background = hostContext.roundedDisabledDrawable()
                binding.loginText.setTextColor(hostContext.getColorValue(R.color.color_df_text_login_color_disable))
            }
        }
    }


    /**
     * Screen name reported to automatic page tracking.
     */
    override val trackerVO: ScreenAutoTrackerVO
        get() = ScreenAutoTrackerVO("示例平台-密码登录", "示例平台-密码登录")

    /**
     * 执行登录操作
     */
    private fun doLogin() {
        // Trimmed the same way as in the enabled check, so the values sent match what made the
        // button clickable.
        val account = binding.accountEdit.text.toString().trim()
        val pwd = binding.pwdEdit.text.toString().trim()
        // The same timestamp is both sent and signed. The signed string is "app_login" followed by
        // the account, password and timestamp with no separators; for example, account a, password
        // b and timestamp 100 give app_loginab100.
        val timestamp = DateUtil.currentTimeSeconds()
        // 构造参数 Map
        val loginParams = hashMapOf<String, Any>(
            "username" to account,
            "password" to pwd,
            "imei" to deviceCache.getString("device_dfid"),
            "device_type" to "6",
            "login_code" to 0,
            "timestamp" to timestamp,
            "sign" to SignUtil.sign("app_login$account$pwd$timestamp"),
            "version" to 2510
        )

        // 判断是否显示验证码
        val showCaptcha = appCache.getBoolean("app_tencent_captcha_switch", false)

        // The captcha is shown only when the cached switch is true (false if absent) and the
        // activity is not finishing; in every other case login proceeds directly.
        if (showCaptcha && !requireActivity().isFinishing) {
            // 验证码逻辑
            captchaDialog?.dismiss()

            // The callback captures loginParams, so a successful captcha extends this exact map
            // instead of building a new one.
            captchaDialog = TCaptchaDialog(
                hostContext,
                "YOUR_CAPTCHA_APP_ID",
                { jsonObject ->
                    onCaptchaResult(loginParams, jsonObject)
                },
                null
            )
            captchaDialog?.show()

        } else {
            // 直接登录
            viewModel.loginStart(requireActivity(), LoginWay.ACCOUNTPWD, loginParams)
        }
    }

    /**
     * For ret 0 it copies ticket and randstr from the result, adds business and scene, then logs
     * in. For -1001 and every other code it only logs, so no login happens and the user stays on
     * this screen. The org.json getters throw if a key is missing.
     */
    private fun onCaptchaResult(
        loginParams: HashMap<String, Any>,
        jsonObject: JSONObject
    ) {
        val ret = jsonObject.getInt("ret")

        when (ret) {
            0 -> {
                val ticket = jsonObject.getString("ticket")
                loginParams["ticket"] = ticket

                val randstr = jsonObject.getString("randstr")
                loginParams["randstr"] = randstr

                loginParams["business"] = 3
                loginParams["scene"] = 300

                viewModel.loginStart(requireActivity(),LoginWay.ACCOUNTPWD,loginParams)
            }
            -1001 -> Logger.e("验证码加载错误:%s", jsonObject.toString())
            else -> Logger.e("用戶(可能)关闭验证码未验证成功:%s", jsonObject.toString())
        }
    }

    /**
     * 释放验证码资源
     */
    override fun onDestroyView() {
        // Dismissed before the view is torn down so the dialog does not outlive it; the reference
        // itself is left set.
        captchaDialog?.dismiss()
        super.onDestroyView()
    }
}
