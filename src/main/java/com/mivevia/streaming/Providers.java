package com.mivevia.streaming;

/**
 * Holder of the provider types that callers outside this package implement.
 */
public final class Providers {
  private Providers() {
  }

  /**
   * Fully qualified because inside Providers the simple name Supplier means this nested type.
   */
  public interface Supplier<T> extends com.mivevia.streaming.Supplier<T> {
  }
}
