// Stand-in for JShare (cn.jiguang.sdk:jshare): not served here. Only the members the app calls.
// Plain stand-in: it reaches no QQ or WeChat app, so every share and sign-in answers with an error
// (onError) to the listener given, and nothing is shared.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.util.Log;

public class JShareInterface {

    private static final String TAG = "JShareInterface";
    /** The error code the stand-in answers with: the platform's app cannot be reached. */
    public static final int ERROR_UNAVAILABLE = -1;

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Ignores the config, unlike JShare, which registers the platform app ids here.
     */
    public static void init(Context context, PlatformConfig config) {
    }

    public static void share(String platName, ShareParams shareParams, PlatActionListener listener) {
        Log.i(TAG, "share to " + platName + " is not available here (stand-in)");
        if (listener != null) {
            listener.onError(new Platform(platName), Platform.ACTION_SHARE, ERROR_UNAVAILABLE,
                    new UnsupportedOperationException("share is not available"));
        }
    }

    public static void authorize(String platName, AuthListener listener) {
        Log.i(TAG, "sign-in with " + platName + " is not available here (stand-in)");
        if (listener != null) {
            listener.onError(new Platform(platName), Platform.ACTION_AUTHORIZING, ERROR_UNAVAILABLE,
                    new UnsupportedOperationException("sign-in is not available"));
        }
    }

    /** No sign-in is ever kept, so there is nothing to remove. */
    public static void removeAuthorize(String platName, AuthListener listener) {
    }
}
