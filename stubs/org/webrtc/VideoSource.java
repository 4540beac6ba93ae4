// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public class VideoSource {
  private final boolean isScreencast;
  private final CapturerObserver capturerObserver = new CapturerObserver() {};
  private int width;
  private int height;
  private int fps;

  VideoSource(boolean isScreencast) {
    this.isScreencast = isScreencast;
  }

  /**
   * Only stored; no frame is adapted.
   */
  public void adaptOutputFormat(int width, int height, int fps) {
    this.width = width;
    this.height = height;
    this.fps = fps;
  }

  public CapturerObserver getCapturerObserver() {
    return capturerObserver;
  }
}
