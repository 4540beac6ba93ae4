// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// No frames are ever delivered, so a sink is only something a track can hold.
package org.webrtc;

public interface VideoSink {
}
