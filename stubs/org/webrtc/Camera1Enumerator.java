// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// Lists the cameras of android.hardware.Camera; the capturers it makes open none.
package org.webrtc;

import android.hardware.Camera;

@SuppressWarnings("deprecation")
public class Camera1Enumerator implements CameraEnumerator {
  private final boolean captureToTexture;

  public Camera1Enumerator(boolean captureToTexture) {
    this.captureToTexture = captureToTexture;
  }

  @Override
  public String[] getDeviceNames() {
    String[] names = new String[Camera.getNumberOfCameras()];
    for (int i = 0; i < names.length; i++) {
      // Names here are bare indexes, unlike WebRTC's longer descriptive camera names.
      names[i] = String.valueOf(i);
    }
    return names;
  }

  @Override
  public boolean isFrontFacing(String deviceName) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(Integer.parseInt(deviceName), info);
    return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
  }

  @Override
  public CameraVideoCapturer createCapturer(String deviceName,
      CameraVideoCapturer.CameraEventsHandler eventsHandler) {
    return CameraVideoCapturer.forDevice(deviceName);
  }
}
