/*
 * Builds the screen configuration for JVerification's one-click login page as an override of
 * `JVAuthParentActivity`. The configuration places the number field, the "一键登录" ("one-click
 * login") button, the slogan and the privacy checkbox. It also styles the page that shows the
 * privacy agreements. Two custom views are added: a bold title, and an "其他登录方式" ("other login
 * methods") button. That button runs `openLoginPage`, which marks that the user moved to the
 * normal login screen. It then closes the SDK page and starts `LoginActivity` with the activity's
 * `pageSource`. `applyStatusBar` is overridden to always request an enabled, transparent status
 * bar.
 */
package com.bz.zh.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean
import com.bz.zh.R
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.getFormattedString

class JVAuthActivity : JVAuthParentActivity() {

    override fun applyStatusBar(
        enable: Boolean,
        transparent: Boolean,
        @ColorInt color: Int
    ) {
        // 前两个参数固定传 true
        super.applyStatusBar(true, true, color)
    }

    override fun buildAuthUiConfig(): JVerifyUIConfig {
        val uiConfig = JVerifyUIConfig.Builder()

        // This back arrow is used only as the return button of the agreement page
        // (`setPrivacyNavReturnBtn` below). It sits 10dp from the left and 12dp from the top.
        val imageView = ImageView(this)
        imageView.setImageResource(R.drawable.bar_icon_back_black)
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        lp.leftMargin = dpToPx(this, 10f)
        lp.topMargin = dpToPx(this, 12f)
        imageView.layoutParams = lp

        uiConfig.setNavColor(this.getColorValue(R.color.color_df_transparent))
        uiConfig.setNavText("")
        // The main page's return icon is given by drawable name, while the agreement page receives
        // a ready-made view.
        uiConfig.setNavReturnImgPath("bar_icon_back")
        uiConfig.setNavReturnBtnOffsetX(20)
        uiConfig.setNavReturnBtnWidth(26)
        uiConfig.setNavReturnBtnHeight(26)
        //logo 隐藏
        uiConfig.setLogoHidden(true)
        //手机号码 布局
        uiConfig.setNumberSize(29)
        uiConfig.setNumberColor(this.getColorValue(R.color.color_df_text))
        uiConfig.setNumberTextBold(true)
        uiConfig.setNumFieldOffsetY(180)
        // 状态栏
        uiConfig.setStatusBarDarkMode(false)
        uiConfig.setStatusBarTransparent(true)

        // 按钮样式
        uiConfig.setLogBtnText("一键登录")
        uiConfig.setLogBtnTextColor(this.getColorValue(R.color.color_jv_auth_btn_text))
        uiConfig.setLogBtnTextSize(16)
        uiConfig.setLogBtnOffsetY(260)
        // The button background and the checkbox images are also given to the SDK by drawable
        // name, not by resource id.
        uiConfig.setLogBtnImgPath("jv_login_btn_bg")
        uiConfig.setLogBtnHeight(48)
        uiConfig.setLogBtnWidth(252)

        uiConfig.setSloganOffsetY(220)
        uiConfig.setSloganTextSize(11)
        uiConfig.setSloganTextColor(this.getColorValue(R.color.color_df_gray_level1))

        // logo
        uiConfig.setLogoOffsetY(46)

        // 不勾选与勾选
        uiConfig.setUncheckedImgPath("icon_unchecked")
        uiConfig.setCheckedImgPath("icon_checked_login")

        // 隐私协议
        uiConfig.setAppPrivacyColor(this.getColorValue(R.color.color_df_gray_level1), this.getColorValue(R.color.color_jv_auth_privacy))
        uiConfig.setPrivacyText("我已阅读并同意", " ")
        // List order is display order: the `jauth_protocol_name` agreement first, then "隐私政策"
        // (privacy policy). Each pairs a title with a string resource and the " 和 " ("and")
        // joiner.
        val privacyList: MutableList<PrivacyBean> = ArrayList()
        val privacy1 = PrivacyBean(
            getFormattedString(this, R.string.jauth_protocol_name),
            getFormattedString(this, R.string.platform_server_protocol),
            " 和 "
        )
        val privacy2 = PrivacyBean(
            "隐私政策",
            getFormattedString(this, R.string.user_privacy_protocol),
            " 和 "
        )
        privacyList.add(privacy1)
        privacyList.add(privacy2)

        uiConfig.setPrivacyNameAndUrlBeanList(privacyList)
        uiConfig.setPrivacyOffsetX(50)
        // 底部隐私布局
        uiConfig.setPrivacyOffsetY(230)
        uiConfig.setPrivacyTopOffsetY(385)
        uiConfig.setPrivacyCheckboxSize(17)
        uiConfig.setPrivacyTextSize(11)
        uiConfig.enableHintToast(true, this.privacyToast) // 隐私条款未勾选时点击登录时的提示
        // The checkbox starts unticked, so the first login tap without ticking shows
        // `privacyToast`.
        uiConfig.setPrivacyState(false)
        /*********** 协议页  */
        uiConfig.setPrivacyStatusBarDarkMode(true)
        uiConfig.setPrivacyTextCenterGravity(false)
        // 导航布局
        uiConfig.setPrivacyNavColor(this.getColorValue(R.color.color_df_white))
        uiConfig.setPrivacyNavTitleTextColor(this.getColorValue(R.color.color_df_text))
        uiConfig.setPrivacyNavTitleTextSize(18)
        uiConfig.setPrivacyNavTitleTextBold(true)
        uiConfig.setPrivacyNavReturnBtn(imageView)
        uiConfig.setPrivacyStatusBarTransparent(true)

        // 标题文字
        val otherLoginView1 = TextView(this)

        // The title reads "one-tap fast login" and is centred horizontally, `dp130` below the top.
        otherLoginView1.text = "一键极速登录"
        otherLoginView1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        otherLoginView1.setTextColor(this@JVAuthActivity.getColorValue(R.color.color33333))
        otherLoginView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.topMargin = this@JVAuthActivity.getDimensionOffset(R.dimen.dp130)

        otherLoginView1.layoutParams = params
        // 其他登录方式按钮
        val otherLoginView = TextView(this)
        otherLoginView.text = "其他登录方式"
        otherLoginView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        otherLoginView.setTextColor(this.getColorValue(R.color.color33333))
        otherLoginView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        otherLoginView.gravity = Gravity.CENTER
        // 252 by 48 dp matches the width and height set for the SDK login button, so the two
        // buttons look the same size.
        val params1 = RelativeLayout.LayoutParams(dpToPx(this, 252f), dpToPx(this, 48f))
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        params1.addRule(RelativeLayout.ALIGN_BASELINE)
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params1.topMargin = dpToPx(this, 320f)
        otherLoginView.setBackgroundResource(R.drawable.jv_avth_ohter_login_way_bg)
        otherLoginView.layoutParams = params1

        // The title is purely decorative and gets no click callback.
        uiConfig.addCustomView(otherLoginView1, false, null)
        // 点击后跳转到登录页
        uiConfig.addCustomView(otherLoginView, false) { context, view ->
            openLoginPage(this, context, view)
        }
        return uiConfig.build()
    }

    companion object {
        /**
         * The `context` and `view` from the SDK callback are not used. The activity passed in
         * supplies the flag setter, the intent context and `pageSource`.
         */
        private fun openLoginPage(
            activity: JVAuthActivity,
            context: Context?,
            view: View?
        ) {
            // 标识用户已跳转到登录页面
            activity.setNavigatedToLogin(true)
            // 关闭当前极光认证页面
            JVerificationInterface.dismissLoginAuthActivity()
            val intent = Intent(activity, LoginActivity::class.java)
            // `pageSource` is passed on unchanged so `LoginActivity` receives the same source
            // value as this page.
            intent.putExtra("pageSource", activity.pageSource)
            activity.startActivity(intent)
        }
    }
}
