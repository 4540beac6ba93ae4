// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
  private final List<VideoSink> sinks = new ArrayList<>();

  VideoTrack(String id) {
    super(id, "video");
  }

  /**
   * Null is skipped here; WebRTC throws.
   */
  public void addSink(VideoSink sink) {
    if (sink != null && !sinks.contains(sink)) {
      sinks.add(sink);
    }
  }
}
