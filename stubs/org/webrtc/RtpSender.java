// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public class RtpSender {
  private final MediaStreamTrack track;
  private RtpParameters parameters = new RtpParameters();

  RtpSender(MediaStreamTrack track) {
    this.track = track;
  }

  public MediaStreamTrack track() {
    return track;
  }

  /**
   * Same object every call; WebRTC returns a fresh copy.
   */
  public RtpParameters getParameters() {
    return parameters;
  }

  public boolean setParameters(RtpParameters parameters) {
    this.parameters = parameters;
    return true;
  }
}
