/*
 * Wraps Android's Log. Debug, info, verbose and warning output appears only after enableDebug()
 * sets the shared flag, while errors are always logged. Suppressed calls return 0, and the others
 * return Log's result. Nothing here clears the flag again, but the field is public and can be set
 * directly.
 */
package com.mivevia.nenlysdk.util;

import android.util.Log;

public class LogUtils2 {

  public static boolean debugEnabled;

  public static int logDebug(String tag, String msg) {
    if(!debugEnabled) {
      return 0;
    }
    return Log.d(tag, msg);
  }

  public static int logDebug(String tag, String msg, Throwable tr) {
    if(!debugEnabled) {
      return 0;
    }
    return Log.d(tag, msg, tr);
  }

  public static void enableDebug() {
    debugEnabled = true;
  }

  public static int logError(String tag, String msg) {
    return Log.e(tag, msg);
  }

  public static int logError(String tag, String msg, Throwable tr) {
    return Log.e(tag, msg, tr);
  }

  public static int logInfo(String tag, String msg) {
    if(!debugEnabled) {
      return 0;
    }
    return Log.i(tag, msg);
  }

  public static int logVerbose(String tag, String msg) {
    if(!debugEnabled) {
      return 0;
    }
    return Log.v(tag, msg);
  }

  public static int logWarn(String tag, String msg) {
    if(!debugEnabled) {
      return 0;
    }
    return Log.w(tag, msg);
  }
}
