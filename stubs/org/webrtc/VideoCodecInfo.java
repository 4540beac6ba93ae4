// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public class VideoCodecInfo {
  public final String name;

  public VideoCodecInfo(String name) {
    this.name = name;
  }
}
