// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// Lists the cameras of android.hardware.camera2; the capturers it makes open none.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public class Camera2Enumerator implements CameraEnumerator {
  private final CameraManager cameraManager;

  public Camera2Enumerator(Context context) {
    this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
  }

  /** True when every camera has more than the legacy hardware level. */
  public static boolean isSupported(Context context) {
    CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    if (manager == null) {
      return false;
    }
    try {
      for (String id : manager.getCameraIdList()) {
        Integer level = manager.getCameraCharacteristics(id)
            .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        if (level == null
            || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
          return false;
        }
      }
    } catch (CameraAccessException | RuntimeException e) {
      return false;
    }
    return true;
  }

  @Override
  public String[] getDeviceNames() {
    try {
      return cameraManager.getCameraIdList();
    } catch (CameraAccessException e) {
      return new String[0];
    }
  }

  @Override
  public boolean isFrontFacing(String deviceName) {
    try {
      Integer facing = cameraManager.getCameraCharacteristics(deviceName)
          .get(CameraCharacteristics.LENS_FACING);
      return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
    } catch (CameraAccessException e) {
      return false;
    }
  }

  @Override
  public CameraVideoCapturer createCapturer(String deviceName,
      CameraVideoCapturer.CameraEventsHandler eventsHandler) {
    return CameraVideoCapturer.forDevice(deviceName);
  }
}
