/*
 * A single no-argument callback, with no reason or state passed.
 */
package com.mivevia.nenlysdk.listener;

public interface DisconnectListener {
  /**
   * 网络异常回调
   */
  void onDisconnectListener();
}
