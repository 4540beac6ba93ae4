package com.mivevia.nenlysdk.listener;

/**
 * Single-method interface taking an int delay named in milliseconds.
 */
public interface DelayReportListener {
  /**
   * 网络延迟时间
   *
   * @param delayMs delayMs
   */
  void delayReport(int delayMs);
}
