// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
package org.webrtc.audio;

public interface AudioDeviceModule {
  void release();

  void setMicrophoneMute(boolean mute);
}
