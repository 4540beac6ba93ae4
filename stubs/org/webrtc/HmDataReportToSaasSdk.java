// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// A class of the patched build the SDK uses: where SEI timing is reported. No host listens here,
// so there is no instance and nothing is reported.
package org.webrtc;

import java.util.List;

public class HmDataReportToSaasSdk {
  public interface IFrameCallback {
    void onFrameDecode(long frameId, long decodedTimeMs);
  }

  public boolean needToReportSeiData;
  public int sampleInterval;

  public static HmDataReportToSaasSdk getInstance() {
    return null;
  }

  public IFrameCallback getIFrameCallback() {
    return null;
  }

  public void onFrameSeiDataReportCallback(List<SeiData> seiData) {
  }
}
