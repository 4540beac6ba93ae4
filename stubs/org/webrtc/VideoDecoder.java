// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public interface VideoDecoder {
  class Settings {
    public final int width;
    public final int height;

    public Settings(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }

  class DecodeInfo {
  }

  interface Callback {
    void onDecodedFrame(VideoFrame frame, Integer decodeTimeMs, Integer qp);
  }

  VideoCodecStatus initDecode(Settings settings, Callback decodeCallback);

  VideoCodecStatus release();

  VideoCodecStatus decode(EncodedImage frame, DecodeInfo info);

  boolean getPrefersLateDecoding();

  String getImplementationName();
}
