// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
  AudioTrack(String id) {
    super(id, "audio");
  }
}
