// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// A class of the patched build the SDK uses: events for the host app, here written to the log.
package org.webrtc;

public class HmAndroidCallbackDirectly {
  public static void hmRecordCountlyEvent(int eventId, String message) {
    Logging.d("HmAndroidCallback", "event " + eventId + ": " + message);
  }

  public static void hmCallbackDirectly(String action, String message) {
    Logging.d("HmAndroidCallback", action + ": " + message);
  }
}
