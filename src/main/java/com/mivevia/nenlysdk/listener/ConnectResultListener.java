/*
 * Declares two no-argument callbacks, one for connect failure and one for connect success.
 */
package com.mivevia.nenlysdk.listener;

public interface ConnectResultListener {
  /**
   * 连接失败回调
   */
  void onConnectFailed();

  /**
   * 连接成功回调
   */
  void onConnectSuccess();
}
