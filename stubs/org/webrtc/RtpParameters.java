// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
  public static class Encoding {
    public Integer maxBitrateBps;
  }

  public final List<Encoding> encodings = new ArrayList<>();
}
