// Stand-in for JVerification one-tap sign-in (cn.jiguang.sdk:jverification): not served here, and it
// loads native code. Only the members the app calls, and the ones its auth page (JVAuthParentActivity)
// hands its JVerifyUIConfig on to. Plain stand-in: init succeeds (8000), but there is no carrier
// network to sign in through, so checkVerifyEnable() is false and pre-login and login answer failure.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    /** The code the stand-in answers pre-login and login with: not available. */
    public static final int CODE_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "one-tap sign-in is not available here";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(8000, "init success");
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, "");
        }
    }

    /** No auth page is ever opened, so there is none to close. */
    public static void dismissLoginAuthActivity() {
    }
}
