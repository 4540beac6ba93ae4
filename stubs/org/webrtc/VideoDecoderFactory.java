// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public interface VideoDecoderFactory {
  VideoCodecInfo[] getSupportedCodecs();
}
