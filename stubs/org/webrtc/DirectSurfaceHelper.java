// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// A class of the patched build the SDK uses: the surface a decoder renders to directly, with its
// rotation and the flags that say whether a decoder may be created for it.
package org.webrtc;

import android.view.Surface;

public class DirectSurfaceHelper {
  private final Object surfaceLock = new Object();
  private final Surface surface;
  private final int rotateDegree;
  private boolean canCreateHwDecoder = true;
  private boolean canCreateSwDecoder = true;

  public DirectSurfaceHelper(Surface surface, int rotateDegree) {
    this.surface = surface;
    this.rotateDegree = rotateDegree;
  }

  public Surface getSurface() {
    return surface;
  }

  public Object getSurfaceLock() {
    return surfaceLock;
  }

  public int getRotateDegree() {
    return rotateDegree;
  }

  public boolean getSurfaceDestroyedFlag() {
    return surface == null || !surface.isValid();
  }

  public synchronized boolean getCanCreateDecoderFlag(boolean hwDecoder) {
    return hwDecoder ? canCreateHwDecoder : canCreateSwDecoder;
  }

  public synchronized void setCanCreateDecoderFlag(boolean hwDecoder, boolean value) {
    if (hwDecoder) {
      canCreateHwDecoder = value;
    } else {
      canCreateSwDecoder = value;
    }
  }
}
