package com.bz.zh.ui.login

import android.content.Intent
import android.widget.Toast
import androidx.activity.viewModels
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.constant.LoginWay
import com.bz.zh.databinding.ActivityJvAuthBinding

/**
 * 极光一键登录页的基类：用子类给出的授权页配置拉起一键登录，成功拿到 loginToken 后走 LoginVM 的一键登录；
 * 一键登录不可用、失败或被拒时转到 LoginActivity。
 */
abstract class JVAuthParentActivity :
    BaseAppCompatActivity<ActivityJvAuthBinding>(ActivityJvAuthBinding::inflate) {

    /** Where the login was asked for; passed on to LoginActivity and LoginVM. */
    val pageSource: String by lazy { intent.getStringExtra("pageSource") ?: "main_page" }

    /** Shown by the auth page when login is pressed before the privacy box is checked. */
    protected val privacyToast: Toast by lazy { Toast.makeText(this, "请先阅读并同意服务协议和隐私政策", Toast.LENGTH_SHORT) }

    private val vm: LoginVM by viewModels()
    /**
     * Set once the other login ways were opened, so a later auth callback only closes this page.
     */
    private var navigatedToLogin = false

    fun setNavigatedToLogin(navigated: Boolean) {
        navigatedToLogin = navigated
    }

    /** The look of the SDK's auth page. */
    protected abstract fun buildAuthUiConfig(): JVerifyUIConfig

    override fun initEvent() {
        vm.targetPage = pageSource
        // A failed one-tap login falls back to the other login ways.
        vm.quickLoginStatus.observe(this) { openLoginActivity() }
        JVerificationInterface.setCustomUIWithConfig(buildAuthUiConfig())
        // The SDK may call back off the main thread; the UI work is moved onto it.
        JVerificationInterface.loginAuth(this, true) { code, content, _ ->
            runOnUiThread {
                when {
                    // 6000 hands over the login token in content, which goes into the one-tap
                    // login params.
                    code == 6000 -> vm.loginStart(
                        this, LoginWay.QUICKLOGIN,
                        vm.buildLoginParams(LoginWay.QUICKLOGIN).apply { put("loginToken", content) }
                    )
                    // 6002: the user closed the auth page, or left it for the other login ways.
                    code == 6002 || navigatedToLogin -> finish()
                    else -> openLoginActivity()
                }
            }
        }
    }

    private fun openLoginActivity() {
        // Keeps LoginActivity from opening twice, from quickLoginStatus and from the auth
        // callback.
        if (isFinishing) return
        navigatedToLogin = true
        startActivity(Intent(this, LoginActivity::class.java).putExtra("pageSource", pageSource))
        finish()
    }
}
