// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// There is no hardware or software codec here: no codec is offered.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
  public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder,
      boolean enableH264HighProfile) {
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    return new VideoCodecInfo[0];
  }
}
