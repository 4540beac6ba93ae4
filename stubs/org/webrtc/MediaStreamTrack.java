// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public class MediaStreamTrack {
  private final String id;
  private final String kind;
  private boolean enabled = true;

  MediaStreamTrack(String id, String kind) {
    this.id = id;
    this.kind = kind;
  }

  public String id() {
    return id;
  }

  public String kind() {
    return kind;
  }

  public boolean enabled() {
    return enabled;
  }

  public boolean setEnabled(boolean enable) {
    enabled = enable;
    return true;
  }
}
