// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// The capturers here deliver no frames, so nothing is called on the observer.
package org.webrtc;

public interface CapturerObserver {
}
