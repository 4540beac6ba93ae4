/*
 * Static switch for error logging: logError reaches Log.e only after setEnabled(true), because the
 * flag starts false.
 */
package com.quamedex.dfhmsaas.utils;

import android.util.Log;

/**
 * 调试日志类
 */
public class DebugLog {

    public static boolean enabled;

    /**
     * 打印Error日志
     */
    public static void logError(String tag, String message) {
        if (DebugLog.enabled) {
            Log.e(tag, message);
        }
    }

    /**
     * 设置日志开关
     */
    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

}
