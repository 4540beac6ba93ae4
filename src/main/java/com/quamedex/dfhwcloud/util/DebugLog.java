/*
 * Passes error messages to Android Log only while the static enabled flag is true.
 */
package com.quamedex.dfhwcloud.util;

import android.util.Log;

/**
 * 日志输出
 */
public class DebugLog {

    public static boolean enabled = false;//默认false

    public static void logError(String tag, String message) {
        if (enabled) Log.e(tag, message);
    }

}
