/*
 * Runs the login entry screen, where the user picks phone, account or WeChat login. The account
 * and SMS choices swap a fragment into the container, and back or close swaps it out again. WeChat
 * login goes through a privacy check, then a restriction check from the view model, then
 * SocialAuthHelper. The auth listener turns the SDK result into login params for vm.loginStart.
 * LiveData from the view model can then open the phone-binding or face-verification screen, and
 * their results resume login with vm.loginStep2ForPerson using the pending vm.loginResponse.
 */
package com.bz.zh.ui.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.constant.LoginWay
import com.bz.zh.databinding.ActivityLoginBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.LazyClickListener.LazyClickDispatcher
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.safeString
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.social.SocialAuthHelper
import com.bz.zh.social.SocialAuthHelper.AuthLoginListener
import com.bz.zh.ui.personinfo.AccountAppealActivity
import com.bz.zh.ui.personinfo.BindPhoneForThirdActivity
import com.bz.zh.ui.personinfo.LivenessActivity
import com.bz.zh.ui.personinfo.PrivacyAgreeDialog
import com.bz.zh.vo.FaceVerifyVO
import com.bz.zh.vo.ThirdLoginVO
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 登录主 Activity
 *
 * @description 负责登录方式的选择与切换，并承载账号/手机号登录子 Fragment。
 */
class LoginActivity : BaseAppCompatActivity<ActivityLoginBinding>(ActivityLoginBinding::inflate), LazyClickListener {

    /**
     * Scoped to this activity, so loginResponse, isAgreementChecked and the observed LiveData stay
     * the same across fragment swaps and the launched bind and face screens.
     */
    val vm: LoginVM by viewModels()

    /**
     * Copied into vm.targetPage in initView, before any login starts.
     */
    private val pageSource by activityStringArg("pageSource")
    private val autoLogin by activityBooleanArg("auto_login")
    /**
     * account and pwd are only forwarded as arguments to LoginByAccountPwdFragment.
     */
    private val account by activityStringArg("account")
    private val password by activityStringArg("pwd")

    /** 绑定手机结果：成功后继续完成登录流程 */
    private val bindPhoneLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only result code 2000 resumes login; any other result leaves it unfinished, and a null
        // loginResponse also does nothing.
        if (it.resultCode == 2000) {
            vm.loginResponse?.let { response ->
                loadingState.postValue(true)
                vm.loginStep2ForPerson(this, response)
            }
        }
    }

    /** 人脸识别结果：继续完成登录流程 */
    private val livenessLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when (it.resultCode) {
            // Cancel and codes 1001 to 1003 all resume step two, so login continues even when the
            // face check is backed out of; other codes stop here.
            Activity.RESULT_CANCELED, 1001, 1002, 1003 -> vm.loginResponse?.let { response ->
                loadingState.postValue(true)
                vm.loginStep2ForPerson(this, response)
            }
        }
    }

    override fun initView() {
        // 设置登录入口渠道
        vm.targetPage = pageSource
        // 初始化点击事件
        binding.imageCloseActivity.setOnClickListener(this)
        getAutoLogin()
    }

    override fun applyStatusBar(
        isStatusBarDarkMode: Boolean,
        isNavDarkMode: Boolean,
        barColor: Int
    ) {
        // Ignores the dark-mode arguments and always passes true for both, keeping only the
        // caller's bar color.
        super.applyStatusBar(
            true,
            true,
            barColor
        )
    }

    override fun initEvent() {
        // 用户登录界面初始化点击事件
        binding.layoutPhoneLogin.setOnClickListener(this)
        binding.layoutIdLogin.setOnClickListener(this)
        binding.socialWechatLogin.setOnClickListener(this)

        // 设置三方登录返回监听
        setupAuthLoginListener()


        // 监听登录流程状态
        vm.agreementDialog.observe(this) { if (it == true) showAgreementDialog() }
        // The emitted Int tells onBindPhoneRequired whether binding is mandatory.
        vm.mustBindPhoneState.observe(this, ::onBindPhoneRequired)
        vm.faceVerify.observe(this, ::onLivenessRequired)
        // When face verification is skipped, login goes straight to step two without posting a
        // loading state.
        vm.faceIgnore.observe(this) { vm.loginResponse?.let { vm.loginStep2ForPerson(this, it) } }
        vm.loadingState.observe(this, ::onLoadingChanged)

        // 监听来自网页登陆的事件
        LiveEventBus.get("qq_web_m_login", String::class.java).observe(this) {
            // 三方登录结果验证
            val loginWay = LoginWay.QQLOGIN
            // The web QQ flow posts its token on this bus event, and it is sent as wap_token
            // rather than as an SDK access_token.
            val params = vm.buildLoginParams(
                loginWay = loginWay, wap_token = it
            )
            vm.loginStart(this, loginWay, params)
        }

    }

    override fun onBackPressed() {
        // Posts the negation of isLogin on every back press, before deciding whether to close or
        // only pop the fragment.
        LiveEventBus.get<Any>("un_login_close").post(!isLogin)
        // 登录注册页返回时，观察关闭
        if (supportFragmentManager.fragments.isEmpty()) {
            finish()
        } else {
            // 移除当前子 Fragment 并恢复登录方式界面
            supportFragmentManager.fragments.forEach {
                supportFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
            binding.fcvLoginContainer.visibility = View.GONE
            binding.layoutContent.visibility = View.VISIBLE
            binding.imageCloseActivity.setImageResource(R.drawable.bar_icon_back)
        }
    }

    private fun checkPrivacyLogin(loginWay: LoginWay) {
        // When the agreement is unchecked, login goes on only from the dialog's agree callback;
        // closing the dialog without agreeing starts nothing.
        if (!vm.isAgreementChecked) {
            PrivacyAgreeDialog.newInstance().run {
                setAgreeCallback {
                    vm.popupVisible.postValue(true)
                    doLogin(loginWay)
                }
                showDialog(supportFragmentManager)
            }
        } else {
            doLogin(loginWay)
        }
    }

    private fun doLogin(loginWay: LoginWay) {
        // 检查登录限制
        val uphold = vm.getUpholdByLoginWay(loginWay)
        // The "wap_qq" case must come first because that message is also non-empty. For example,
        // msg "wap_qq" opens the browser, any other non-empty msg shows the restriction dialog,
        // and an empty msg goes to the SDK.
        when {
            uphold.msg == "wap_qq" -> {
                // 通过网页进行QQ登录
                val uri: Uri =
                    Uri.parse(Api.H5_DOMAIN + "/m/login/qqlogin.html?appid=YOUR_APP_ID")
                // If no app can handle the view intent, startActivity throws; the exception is
                // caught and turned into a toast.
                try {
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    showToast("请安装手机官方浏览器，方便QQ快捷登录")
                    e.printStackTrace()
                }
            }

            uphold.msg.isNotEmpty() -> {
                // 因封号登陆受限可点击申诉
                AuthUpholdDialog.newInstance(msg = uphold.msg, appeal = uphold.appeal).run {
                    // Choosing appeal dismisses the dialog, opens AccountAppealActivity and closes
                    // login.
                    setCallback {
                        it.dismissWithoutStateLoss()
                        this@LoginActivity.startActivity(Intent(this@LoginActivity, AccountAppealActivity::class.java))
                        finish()
                    }
                    showDialog(supportFragmentManager)
                }
            }

            else -> {
                // 跳轉登錄方式
                SocialAuthHelper.login(this@LoginActivity, loginWay)
            }
        }
    }


    private fun showAgreementDialog() {
        PrivacyAgreeDialog.newInstance().run {
            setAgreeCallback { vm.popupVisible.postValue(true) }
            showDialog(supportFragmentManager)
        }
    }

    private fun showLoading() = Unit

    private fun hideLoading() = Unit

    @JvmName("autoLoginOf") private fun getAutoLogin() = autoLogin

    /**
     * 设置三方登录监听
     *
     */
    private fun setupAuthLoginListener() {
        // Set in initEvent and cleared to null in onDestroy, so the helper no longer calls back
        // into this activity after it is destroyed.
        SocialAuthHelper.setOnAuthLoginListener(object : AuthLoginListener {
            override fun onSuccess(loginWay: LoginWay?, result: ThirdLoginVO?) {
                // 授權登陸
                when (loginWay) {
                    LoginWay.WXLOGIN -> {
                        // 微信登录
                        val params =
                            vm.buildLoginParams(loginWay, wx_code = result?.wxAuthCode.safeString())
                        vm.loginStart(this@LoginActivity, loginWay, params)
                    }

                    LoginWay.QQLOGIN -> {
                        // QQ登录
                        val params =
                            vm.buildLoginParams(loginWay, access_token = result?.access_token.safeString())
                        vm.loginStart(this@LoginActivity, loginWay, params)
                    }

                    else -> showToast("登录方式有误")
                }
            }

            override fun onCancel(loginWay: LoginWay?) {
                showToast("登录取消")
            }

            override fun onError(loginWay: LoginWay?) {
                showToast("登录失败")
            }
        })
    }

    override fun onClick(v: View?) {
        // The click is handled in onLazyClick, reached through LazyClickDispatcher; the tracking
        // call runs after the dispatch.
        LazyClickDispatcher.dispatchLazyClick(this, v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onDestroy() {
        SocialAuthHelper.setOnAuthLoginListener(null)
        super.onDestroy()
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.layout_phone_login -> {
                // SMS登录
                binding.imageCloseActivity.setImageResource(R.drawable.ic_arrow_back_black)
                binding.fcvLoginContainer.visibility = View.VISIBLE
                // The SMS path resets both the agreement and the processing flags, while the
                // account path below resets only the agreement.
                vm.isAgreementChecked = false // 初始化隐私同意状态
                vm.isLoginProcessing = false
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fcv_login_container, LoginBySmsFragment::class.java, null)
                    .commitAllowingStateLoss()
            }

            R.id.layout_id_login -> {
                // 账号登录
                binding.imageCloseActivity.setImageResource(R.drawable.bar_icon_back)
                binding.fcvLoginContainer.visibility = View.VISIBLE
                vm.isAgreementChecked = false // 默认账号登录，初始化隐私同意状态

                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fcv_login_container, LoginByAccountPwdFragment::class.java, Bundle().apply {
                            putString("account", account)
                            putString("pwd", password)
                        }
                    )
                    .commitAllowingStateLoss()
            }

            R.id.social_wechat_login -> {
                // 微信登录
                checkPrivacyLogin(LoginWay.WXLOGIN)
            }

            R.id.image_close_activity -> {
                // The close button shares the back logic, so it also pops a shown form before
                // closing.
                onBackPressed() // 返回或关闭页面
            }
        }
    }

    private fun onLoadingChanged(flag: Boolean) {
        if (flag) showLoading() else hideLoading()
    }

    private fun onBindPhoneRequired(integer: Int?) {
        bindPhoneLauncher.launch(Intent(this, BindPhoneForThirdActivity::class.java).apply {
            // Only a value of 1 marks binding as mandatory; any other value, null included, sends
            // false.
            putExtra("isMustBind", integer == 1)
            putExtra("token", vm.loginResponse?.data?.token)
        })
    }

    private fun onLivenessRequired(vo: FaceVerifyVO) {
        // The verify id and name come from the emitted FaceVerifyVO, with a null rname sent as an
        // empty string. The token comes from the pending loginResponse.
        livenessLauncher.launch(Intent(this, LivenessActivity::class.java).apply {
            putExtra("verify_id", vo.verifyId)
            putExtra("userName", vo.rname ?: "")
            putExtra("userToken", vm.loginResponse?.data?.token)
            putExtra("type", 3)
            putExtra("is_ignore", true)
        })
    }

    private fun onUserLoggedIn(b: Boolean?) {
        vm.loginResponse?.let { response ->
            loadingState.postValue(true)
            vm.loginStep2ForPerson(this, response)
        }
    }
}
