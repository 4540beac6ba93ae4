// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// getFrameInfoMatchByPts and setRenderLossInfo are members of the patched build the SDK uses.
package org.webrtc;

public class VideoFrame {
  public interface Buffer {
  }

  public interface TextureBuffer extends Buffer {
    enum Type { OES, RGB }
  }

  private final Buffer buffer;
  private final int rotation;
  private final long timestampNs;
  private int renderLossRate;
  private long renderLossCount;

  /**
   * A null buffer or a rotation off 90 degrees passes here; WebRTC throws.
   */
  public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
    this.buffer = buffer;
    this.rotation = rotation;
    this.timestampNs = timestampNs;
  }

  /**
   * Whether decoded frames are matched to their input by presentation time (not by order).
   */
  public static boolean getFrameInfoMatchByPts() {
    return false;
  }

  public void setRenderLossInfo(int lossRatePercent, long lossCount) {
    this.renderLossRate = lossRatePercent;
    this.renderLossCount = lossCount;
  }
}
