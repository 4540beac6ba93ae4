// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// A class of the patched build the SDK uses: timing carried in the SEI of a frame.
package org.webrtc;

public class SeiData {
  public final int payloadType;
  public final long sendTimeMs;
  public final long timestamp;
  public final long receiveTimeMs;
  public long decodedTimestamp;

  public SeiData(int payloadType, long sendTimeMs, long timestamp, long receiveTimeMs, long decodedTimestamp) {
    this.payloadType = payloadType;
    this.sendTimeMs = sendTimeMs;
    this.timestamp = timestamp;
    this.receiveTimeMs = receiveTimeMs;
    this.decodedTimestamp = decodedTimestamp;
  }
}
