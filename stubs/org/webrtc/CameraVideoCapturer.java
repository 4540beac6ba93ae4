// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// A capturer for a named camera: the camera is not opened and no frame is produced.
package org.webrtc;

import android.content.Context;

public interface CameraVideoCapturer extends VideoCapturer {
  interface CameraEventsHandler {
  }

  static CameraVideoCapturer forDevice(final String deviceName) {
    return new CameraVideoCapturer() {
      private boolean capturing;

      @Override
      public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
          CapturerObserver capturerObserver) {
      }

      @Override
      public void startCapture(int width, int height, int framerate) {
        capturing = true;
      }

      @Override
      public void stopCapture() {
        capturing = false;
      }

      @Override
      public boolean isScreencast() {
        return false;
      }

      @Override
      public String toString() {
        return "camera " + deviceName + (capturing ? " (capturing)" : "");
      }
    };
  }
}
