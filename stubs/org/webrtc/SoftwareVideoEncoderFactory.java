// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// There is no software codec here: no codec is offered.
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    return new VideoCodecInfo[0];
  }
}
