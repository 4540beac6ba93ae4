package com.mivevia.streaming;

/**
 * A stream connection that carries text messages to the cloud instance.
 */
public interface StreamingConnection {
  /**
   * Takes one whole text message per call.
   */
  void sendData(String msg);
}
