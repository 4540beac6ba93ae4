// Stand-in for JVerification (cn.jiguang.sdk:jverification): not served here. The look of the one-tap
// auth page. Only the members the app calls; plain stand-in: its page (JVerificationInterface.loginAuth)
// keeps only the login button's text, the privacy box's first state and hint toast, and the custom views.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {

    /** A view the app adds to the page, and what a tap on it does. */
    static final class CustomView {
        final View view;
        final boolean finishFlag;
        final JVerifyUIClickCallback callback;

        CustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            this.view = view;
            this.finishFlag = finishFlag;
            this.callback = callback;
        }
    }

    String logBtnText = "";
    boolean privacyState;
    Toast hintToast;
    final List<CustomView> customViews = new ArrayList<>();

    private JVerifyUIConfig() {
    }

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        /**
         * Every setter without a body only returns the builder, so its value never reaches the
         * page, unlike JVerification, which styles the page with it.
         */
        public Builder setNavColor(int value) { return this; }
        public Builder setNavText(String value) { return this; }
        public Builder setNavReturnImgPath(String value) { return this; }
        public Builder setNavReturnBtnOffsetX(int value) { return this; }
        public Builder setNavReturnBtnWidth(int value) { return this; }
        public Builder setNavReturnBtnHeight(int value) { return this; }
        public Builder setLogoHidden(boolean value) { return this; }
        public Builder setNumberSize(Number value) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setNumberTextBold(boolean value) { return this; }
        public Builder setNumFieldOffsetY(int value) { return this; }
        public Builder setStatusBarDarkMode(boolean value) { return this; }
        public Builder setStatusBarTransparent(boolean value) { return this; }
        public Builder setLogBtnText(String value) { config.logBtnText = value; return this; }
        public Builder setLogBtnTextColor(int value) { return this; }
        public Builder setLogBtnTextSize(int value) { return this; }
        public Builder setLogBtnOffsetY(int value) { return this; }
        public Builder setLogBtnImgPath(String value) { return this; }
        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setLogBtnWidth(int value) { return this; }
        public Builder setSloganOffsetY(int value) { return this; }
        public Builder setSloganTextSize(int value) { return this; }
        public Builder setSloganTextColor(int value) { return this; }
        public Builder setLogoOffsetY(int value) { return this; }
        public Builder setUncheckedImgPath(String value) { return this; }
        public Builder setCheckedImgPath(String value) { return this; }
        public Builder setAppPrivacyColor(int value1, int value2) { return this; }
        public Builder setPrivacyText(String value1, String value2) { return this; }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> value) { return this; }
        public Builder setPrivacyOffsetX(int value) { return this; }
        public Builder setPrivacyOffsetY(int value) { return this; }
        public Builder setPrivacyTopOffsetY(int value) { return this; }
        public Builder setPrivacyCheckboxSize(int value) { return this; }
        public Builder setPrivacyTextSize(int value) { return this; }
        public Builder enableHintToast(boolean value1, Toast value2) { config.hintToast = value1 ? value2 : null; return this; }
        public Builder setPrivacyState(boolean value) { config.privacyState = value; return this; }
        public Builder setPrivacyStatusBarDarkMode(boolean value) { return this; }
        public Builder setPrivacyTextCenterGravity(boolean value) { return this; }
        public Builder setPrivacyNavColor(int value) { return this; }
        public Builder setPrivacyNavTitleTextColor(int value) { return this; }
        public Builder setPrivacyNavTitleTextSize(int value) { return this; }
        public Builder setPrivacyNavTitleTextBold(boolean value) { return this; }
        public Builder setPrivacyNavReturnBtn(View value) { return this; }
        public Builder setPrivacyStatusBarTransparent(boolean value) { return this; }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.add(new CustomView(view, finishFlag, callback));
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
