package com.mivevia.streaming;

/**
 * Hands out a value on each call, e.g. the current signaling socket for SortcClient.
 */
public interface Supplier<T> {
  /**
   * Not java.util.function.Supplier; each call may hand out a different value.
   */
  T get();
}
