// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// No GL texture or thread is made.
package org.webrtc;

public class SurfaceTextureHelper {
  private final String threadName;

  private SurfaceTextureHelper(String threadName) {
    this.threadName = threadName;
  }

  public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
    return new SurfaceTextureHelper(threadName);
  }
}
