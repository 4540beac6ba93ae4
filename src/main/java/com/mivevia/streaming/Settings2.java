package com.mivevia.streaming;

/**
 * Process-wide switch handed to the native proxy when a proxy data channel opens.
 */
public final class Settings2 {
  /**
   * volatile so a change made on any thread is seen when the channel opens.
   */
  public static volatile boolean enabled;

  private Settings2() {
  }
}
