// Stand-in for Tencent Bugly crash report (com.tencent.bugly:crashreport): the served aar loads
// libBugly_Native.so, which cannot load on this JVM, and its reports go to Bugly's server. Only the
// members the app calls. Plain stand-in: nothing is uploaded; caught exceptions are written to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {

    private static final String TAG = "CrashReport";

    /** Hands extra data to a crash report; the stand-in reports no crashes, so it is never asked. */
    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
        }

        public void setAppVersion(String appVersion) {
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
        }
    }

    private static String userId;

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    /**
     * Unlike Bugly, this installs no crash handler and sends nothing, and the strategy's channel
     * and version are dropped.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i(TAG, "crash reporting is not available here (stand-in); appId=" + appId);
    }

    public static void postCatchedException(Throwable thr) {
        Log.w(TAG, "caught exception (user " + userId + ")", thr);
    }
}
