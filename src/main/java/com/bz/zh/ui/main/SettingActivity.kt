/*
 * Settings screen that routes taps on the account, phone, real-name, payment, privacy, update,
 * report and logout rows to the matching screen, dialog or view-model call. Rows that need an
 * account send logged-out users to login first. onResume rebuilds the logged-in state from
 * userCache and appCache each time the screen comes to the front, so changes made in child screens
 * show up on return. The update check and the quick-pay toggle both go through SettingVM with the
 * shared loadingState around the request. The version red dot follows
 * App.instance.appNewVersionFlag.
 */
package com.bz.zh.ui.main

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.App
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivitySettingBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.appCache
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.installApk
import com.bz.zh.extension.orDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.net.Api
import com.bz.zh.ui.personinfo.AccountDeleteDialog
import com.bz.zh.ui.personinfo.AntiIndulgeDetailDialog
import com.bz.zh.ui.personinfo.AntiIndulgeYoungActivity
import com.bz.zh.ui.personinfo.BindPhoneActivity
import com.bz.zh.ui.personinfo.LoginOutDialog
import com.bz.zh.ui.personinfo.ModifyPayPasswordActivity
import com.bz.zh.ui.personinfo.ModifyPhoneActivity
import com.bz.zh.ui.personinfo.PayPasswordDialog
import com.bz.zh.ui.personinfo.PersonInfoActivity
import com.bz.zh.ui.personinfo.PrivacyActivity
import com.bz.zh.ui.personinfo.RealNameNoticeDialog
import com.bz.zh.ui.personinfo.RealNameVerifyActivity
import com.bz.zh.ui.personinfo.SetPayPasswordActivity
import com.bz.zh.ui.web.WebActivity
import com.velraria.util.DateUtil
import com.velraria.util.StringUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class SettingActivity : BaseAppCompatActivity<ActivitySettingBinding>(
    ActivitySettingBinding::inflate
), LazyClickListener {
    val vm by viewModels<SettingVM>()
    private var installApkPath: String? = null // 待安装APK路径
    /**
     * Re-read from userCache on every pay-row click, so it follows the cache rather than the state
     * when the screen opened.
     */
    private var hasPayPassword: Boolean = false

    /** 检查更新 */
    private fun checkAppUpdate() {
        // The coroutine is tied to the activity lifecycle, so the request is cancelled if the
        // screen is destroyed. postValue is used for the loading indicator from inside it.
        lifecycleScope.launch {
            loadingState.postValue(true)
            val response = vm.suspendCheckUpdate(userToken)
            loadingState.postValue(false)
            if (response.isSuccess) {
                // The dialog appears only for a non-null result whose version_code is above 2510.
                // For example, 2511 opens the dialog and 2510 falls through to the toast. The
                // isFinishing check avoids showing a fragment dialog on an activity that is
                // closing.
                if (response.data != null && response.data.version_code > 2510 && !isFinishing) {
                    AppUpdateDialog.newInstance(response.data).showDialog(supportFragmentManager)
                } else {
                    showToast("最新版本，无需更新")
                }
            } else {
                // A failed request gives the same "already latest" toast as a successful one with
                // nothing newer.
                showToast("最新版本，无需更新")
            }
        }
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
        // The observer is bound to this activity's lifecycle. An install path posted on this
        // channel is remembered and passed straight to installApk.
        LiveEventBus.get("index_install_apk", String::class.java)
            .observe(this) { path ->
                installApkPath = path
                installApk(path)
            }
    }

    override fun initView() {
        super.initView()
        updateVersionRedDot()
        binding.tvVersion.text = "当前版本：1.0.0"
    }

    override fun onClick(v: View?) {
        // Explicitly selects LazyClickListener's onClick, then reports the tapped view to
        // ThinkingData auto-tracking with an empty tag.
        super<LazyClickListener>.onClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onLazyClick(view: View?) {
        // Logged-out users may only open the policy, version-check and report-center rows. Any
        // other tap sends them to login and stops here.
        if (!isUserLoggedIn() && view != binding.rlPolicy && view != binding.clCheckVersion && view != binding.rlReportCenter) {
            goLogin()
            return
        }
        when (view?.id) {
            R.id.rl_person_info -> {
                startActivity(Intent(this, PersonInfoActivity::class.java))
            }

            R.id.rl_phone -> {
                // An empty stored phone starts the bind flow, marked as coming from settings.
                // Otherwise the modify-phone screen opens. The cast throws if the stored value is
                // not a String.
                if ((userCache.getValue("user_phone", "") as String).isEmpty()) {
                    val intent = Intent(this, BindPhoneActivity::class.java)
                    intent.putExtra("isFromSetting", true)
                    startActivity(intent)
                } else {
                    startActivity(Intent(this, ModifyPhoneActivity::class.java))
                }
            }

            R.id.rl_verify -> {
                // Users not yet verified get the notice dialog instead of the verify screen.
                if (!(userCache.getValue("user_verify", false) as Boolean)) {
                    RealNameNoticeDialog.newInstance().showDialog(supportFragmentManager)
                    return
                }
                val intent = Intent(this, RealNameVerifyActivity::class.java)
                intent.putExtra("event", 5)
                // The stored face token goes to the verify screen under the needFaceVerify extra.
                intent.putExtra("needFaceVerify", userCache.getString("user_center_face_token"))
                startActivity(intent)
            }

            R.id.rl_anti_indulge_young -> {
                startActivity(
                    Intent(
                        this, AntiIndulgeYoungActivity::class.java
                    )
                )
            }

            R.id.rl_quick_pay -> {
                handlePayPasswordClick(true)
            }

            R.id.rl_pay_password -> {
                handlePayPasswordClick(false)
            }

            R.id.rl_policy -> {
                startActivity(Intent(this, PrivacyActivity::class.java))
            }

            R.id.cl_check_version -> {
                // The new-version flag is cleared before the check. The red dot therefore
                // disappears on this tap whatever the update result is.
                App.instance.appNewVersionFlag = false
                checkAppUpdate()
                updateVersionRedDot()
            }

            R.id.tv_exit -> {
                LoginOutDialog.newInstance().showDialog(supportFragmentManager)
            }

            R.id.rl_delete_account -> {
                AccountDeleteDialog.newInstance().showDialog(supportFragmentManager)
            }

            R.id.rl_anti_indulge -> {
                AntiIndulgeDetailDialog.newInstance().showDialog(supportFragmentManager)
            }

            R.id.rl_ali_pay_bind -> {
                // SettingVM decides the next step of the Alipay binding, using this activity as
                // context.
                vm.navigateNextStep(this)
            }

            R.id.rl_report_center -> {
                // The report page is served from the API base URL, so it follows whichever server
                // Api points at.
                WebActivity.start(
                    this, Api.baseUrl + "/HelpPage/report.html", "违法与不良信息举报"
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isUserLoggedIn()) {
            binding.llExitLogin.visibility = View.VISIBLE

            // Only the value 1 shows the youth-mode entry. Any other value, including the default
            // 0, hides it.
            val showYoung = userCache.getValue("anti_indulge_young_show", 0) as Int
            if (showYoung == 1) {
                binding.rlAntiIndulgeYoung.visibility = View.VISIBLE
            } else {
                binding.rlAntiIndulgeYoung.visibility = View.GONE
            }

            val verifyRewardTip = userCache.getString("real_name_setting_tips")
            // The reward tip is shown only when a tip text exists and the user is not verified.
            // This branch sets it visible but never hides it.
            if (verifyRewardTip.isNotEmpty() && !userCache.getBoolean("user_verify")) {
                binding.tvReward.text = verifyRewardTip
                binding.tvReward.visibility = View.VISIBLE
            }

            binding.tvPhone.text = StringUtil.maskPhone(
                userCache.getString("user_phone")
            )
            val unBindPhoneTipTime =
                appCache.getLong("user_unbind_phone_tips")
            // The phone red dot shows when no phone is bound and the last unbind tip time in
            // appCache falls on a different day from now.
            if (userCache.getString("user_phone")
                    .isEmpty() && !DateUtil.instance.isSameDay(
                    unBindPhoneTipTime, System.currentTimeMillis()
                )
            ) {
                binding.tvPhonePoint.visibility = View.VISIBLE
            } else {
                binding.tvPhonePoint.visibility = View.GONE
            }
            // The switch is set from the cache here, not from the server, on every resume.
            binding.switchQuickPay.isChecked = userCache.getBoolean("user_has_quick_pay")
            binding.tvVerify.text =
                if (userCache.getBoolean("user_verify")) "已认证" else "未认证"

        } else {
            binding.llExitLogin.visibility = View.GONE
        }
    }

    private fun handlePayPasswordClick(isQuickPay: Boolean) {
        // With no pay password, both rows lead to SetPayPasswordActivity. With one, the quick-pay
        // row asks for the password and the pay-password row opens the modify screen.
        hasPayPassword = userCache.getValue("user_has_pay_password", false) as Boolean
        if (hasPayPassword) {
            if (isQuickPay) {
                // 快捷支付点击
                val dialog =
                    PayPasswordDialog.newInstance(getFormattedString(R.string.dialog_pay_password_title))
                dialog.setOnPayPasswordDialogListener(object :
                    PayPasswordDialog.OnPayPasswordDialogListener {
                    override fun onPasswordEntered(
                        dialog: DialogFragment,
                        pwd: String,
                    ) {
                        // The switch state is read when the password is entered and sent as 1 or
                        // 0.
                        val quickPayChecked = if (binding.switchQuickPay.isChecked) 1 else 0
                        loadingState.setValue(true)
                        vm.verifyPayPassword(
                            userToken,
                            quickPayChecked,
                            pwd
                        ).observe(this@SettingActivity) { response ->
                            loadingState.setValue(false)
                            when (response?.status) {
                                1 -> {
                                    // On status 1 the token returned by the server replaces the
                                    // stored one. A missing token is stored as whatever orDefault
                                    // gives.
                                    userCache.put(
                                        "user_token",
                                        response.data?.token.orDefault()
                                    )
                                    // The stored flag becomes the inverse of the current switch
                                    // state. For example, a checked switch stores false, and the
                                    // next line then unchecks the switch from that value.
                                    userCache.put(
                                        "user_has_quick_pay",
                                        !binding.switchQuickPay.isChecked
                                    )
                                    binding.switchQuickPay.isChecked =
                                        userCache.getValue(
                                            "user_has_quick_pay",
                                            false
                                        ) as Boolean
                                    dialog.dismiss()
                                    showToast("免密切换成功")
                                }

                                // This status code maps to the wrong-password toast, and the
                                // dialog stays open for another try. Every other status shows the
                                // generic failure toast.
                                2019021101 -> {
                                    showToast("支付密码不正确")
                                }

                                else -> {
                                    showToast("免密切换失败")
                                }
                            }
                        }
                    }
                })
                dialog.showDialog(supportFragmentManager)
            } else {
                // 支付密码点击
                Intent(this, ModifyPayPasswordActivity::class.java).also {
                    startActivity(it)
                }
            }
        } else {
            // 设置支付密码
            Intent(this, SetPayPasswordActivity::class.java).also {
                startActivity(it)
            }
        }
    }

    /** 更新新版本提示 */
    private fun updateVersionRedDot() {
        // Both the red dot and the "new version" label follow the app-wide flag together.
        if (App.instance.appNewVersionFlag) {
            binding.ivUpdateTip.visibility = View.VISIBLE
            binding.tvHaveVersion.visibility = View.VISIBLE
        } else {
            binding.ivUpdateTip.visibility = View.GONE
            binding.tvHaveVersion.visibility = View.GONE
        }
    }
}
