// Stand-in for JPush (cn.jiguang.sdk:jpush): not served here, and its JCore part loads native code.
// Only the members the app calls, and the alias calls its alias helper (JPushAliasHelper) hands on.
// Plain stand-in: no push server is reached. Stopping and resuming push is kept in the app's
// preferences, so isPushStopped() answers what was last set, also after a restart.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_STOPPED = "push_stopped";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        Log.i(TAG, "push is not available here (stand-in)");
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    public static void stopPush(Context context) {
        setStopped(context, true);
    }

    public static void resumePush(Context context) {
        setStopped(context, false);
    }

    public static boolean isPushStopped(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_STOPPED, false);
    }

    /**
     * Nothing is sent here; JPush reports the opened notification for its statistics.
     */
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }

    /** Without a push server no alias is bound; no result comes back. */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    private static void setStopped(Context context, boolean stopped) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_STOPPED, stopped).apply();
    }
}
