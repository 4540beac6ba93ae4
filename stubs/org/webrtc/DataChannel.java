// Stand-in for WebRTC (native library, cannot run on the JVM): only the members the app calls.
// The channel is never opened (there is no transport): it stays CONNECTING until closed, and
// send() refuses.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
  public static class Init {
    public boolean ordered = true;
    public int maxRetransmitTimeMs = -1;
    public int maxRetransmits = -1;
    public String protocol = "";
    public boolean negotiated;
    public int id = -1;
  }

  public static class Buffer {
    public final ByteBuffer data;
    public final boolean binary;

    public Buffer(ByteBuffer data, boolean binary) {
      this.data = data;
      this.binary = binary;
    }
  }

  public interface Observer {
    void onBufferedAmountChange(long previousAmount);

    void onStateChange();

    void onMessage(Buffer buffer);
  }

  public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

  private final String label;
  private State state = State.CONNECTING;
  private Observer observer;
  private boolean disposed;

  public DataChannel(String label) {
    this.label = label;
  }

  public void registerObserver(Observer observer) {
    this.observer = observer;
  }

  public void unregisterObserver() {
    observer = null;
  }

  public String label() {
    return label;
  }

  public State state() {
    return state;
  }

  public boolean send(Buffer buffer) {
    if (disposed) {
      throw new IllegalStateException("DataChannel has been disposed.");
    }
    return false;
  }

  public void close() {
    // Jumps straight to CLOSED and calls the observer at once. WebRTC passes through CLOSING and
    // reports later.
    if (state != State.CLOSED) {
      state = State.CLOSED;
      if (observer != null) {
        observer.onStateChange();
      }
    }
  }

  public void dispose() {
    disposed = true;
  }
}
