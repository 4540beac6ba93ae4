// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

import android.media.MediaCodecInfo;

public class MediaCodecUtils {
  // NV12 color formats of the hardware decoders (the vendor values of Qualcomm included).
  public static final int[] DECODER_COLOR_FORMATS = new int[] {
      MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
      MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
      MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,
      0x7FA30C01, 0x7FA30C02, 0x7FA30C03, 0x7FA30C04};
}
