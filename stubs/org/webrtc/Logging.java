// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// Writes to android.util.Log once enableLogToDebugOutput has set a severity.
package org.webrtc;

import android.util.Log;

public class Logging {
  public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

  private static volatile Severity loggableSeverity = Severity.LS_NONE;

  public static void enableLogToDebugOutput(Severity severity) {
    loggableSeverity = severity;
  }

  public static void d(String tag, String message) {
    if (Severity.LS_INFO.compareTo(loggableSeverity) >= 0) {
      Log.d(tag, message);
    }
  }

  public static void v(String tag, String message) {
    if (Severity.LS_VERBOSE.compareTo(loggableSeverity) >= 0) {
      Log.v(tag, message);
    }
  }

  public static void w(String tag, String message) {
    if (Severity.LS_WARNING.compareTo(loggableSeverity) >= 0) {
      Log.w(tag, message);
    }
  }

  public static void e(String tag, String message) {
    if (Severity.LS_ERROR.compareTo(loggableSeverity) >= 0) {
      Log.e(tag, message);
    }
  }

  public static void e(String tag, String message, Throwable e) {
    if (Severity.LS_ERROR.compareTo(loggableSeverity) >= 0) {
      Log.e(tag, message, e);
    }
  }
}
