package com.privilin.hmcp.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    /**
     * Logs at info level, with the tag passed through unchanged to android.util.Log.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
