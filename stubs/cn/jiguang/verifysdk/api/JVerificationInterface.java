// Stand-in for JVerification one-tap sign-in (cn.jiguang.sdk:jverification): not served here, and it
// loads native code. Only the members the app calls, and the ones its auth page (JVAuthParentActivity)
// hands its JVerifyUIConfig on to. Plain stand-in: init succeeds (8000). The "carrier" is the device's
// own line number (TelephonyManager.getLine1Number): without one, checkVerifyEnable() is false and
// pre-login and login answer failure. With one, loginAuth shows a plain auth page over the calling
// activity (masked number, privacy box, login button, the app's custom views); login answers 6000 with
// the token "jv:<number>", which the API server stand-in exchanges for the number as the carrier would;
// closing the page (dismissLoginAuthActivity) answers 6002.
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class JVerificationInterface {

    /** The code the stand-in answers pre-login and login with: not available. */
    public static final int CODE_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "one-tap sign-in is not available here";

    private static JVerifyUIConfig uiConfig;
    private static View page;
    private static VerifyListener pending;

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Answers 8000 at once and ignores the timeout, which JVerification uses to bound its init.
     */
    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(8000, "init success");
        }
    }

    /** The device's line number without the country code, "" when there is none (or no permission). */
    private static String number(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephony == null ? null : telephony.getLine1Number();
            return number == null ? "" : number.replaceFirst("^\\+?86", "");
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return !number(context).isEmpty();
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            if (checkVerifyEnable(context)) {
                listener.onResult(7000, "preLogin success");
            } else {
                listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
            }
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /**
     * Needs an Activity context, because the page is added over that activity; JVerification opens
     * its own auth activity instead.
     */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        String number = number(context);
        if (number.isEmpty() || !(context instanceof Activity)) {
            if (listener != null) {
                listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, "");
            }
            return;
        }
        dismissLoginAuthActivity();
        pending = listener;
        JVerifyUIConfig config = uiConfig != null ? uiConfig : new JVerifyUIConfig.Builder().build();
        RelativeLayout root = new RelativeLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView masked = new TextView(context);
        masked.setText(number.length() == 11 ? number.substring(0, 3) + "****" + number.substring(7) : number);
        CheckBox privacy = new CheckBox(context);
        privacy.setChecked(config.privacyState);
        privacy.setText("我已阅读并同意服务协议和隐私政策");
        Button login = new Button(context);
        login.setText(config.logBtnText.isEmpty() ? "一键登录" : config.logBtnText);
        login.setOnClickListener(v -> {
            if (!privacy.isChecked()) {
                if (config.hintToast != null) {
                    config.hintToast.show();
                }
                return;
            }
            VerifyListener answer = pending;
            pending = null;
            if (autoFinish) {
                dismissLoginAuthActivity();
            }
            if (answer != null) {
                // The carrier is always "CM" here, whatever the SIM; JVerification names the real
                // carrier.
                answer.onResult(6000, "jv:" + number, "CM");
            }
        });
        column.addView(masked);
        column.addView(privacy);
        column.addView(login);
        RelativeLayout.LayoutParams columnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        columnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(column, columnParams);
        for (JVerifyUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() != null) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            if (custom.callback != null) {
                custom.view.setOnClickListener(v -> {
                    if (custom.finishFlag) {
                        dismissLoginAuthActivity();
                    }
                    custom.callback.onClicked(context, v);
                });
            }
            root.addView(custom.view);
        }
        root.setBackgroundColor(0xFFFFFFFF);
        ((Activity) context).addContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page = root;
    }

    /** Closes the auth page; a login still waiting for it answers 6002 (closed). */
    public static void dismissLoginAuthActivity() {
        if (page != null && page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page = null;
        VerifyListener answer = pending;
        pending = null;
        if (answer != null) {
            answer.onResult(6002, "login page closed", "");
        }
    }
}
