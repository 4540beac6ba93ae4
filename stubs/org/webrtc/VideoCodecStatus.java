// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc;

public enum VideoCodecStatus {
  OK, NO_OUTPUT, ERROR, UNINITIALIZED, TIMEOUT, FALLBACK_SOFTWARE
}
