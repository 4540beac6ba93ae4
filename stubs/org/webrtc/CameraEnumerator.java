// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public interface CameraEnumerator {
  String[] getDeviceNames();

  boolean isFrontFacing(String deviceName);

  CameraVideoCapturer createCapturer(String deviceName,
      CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
