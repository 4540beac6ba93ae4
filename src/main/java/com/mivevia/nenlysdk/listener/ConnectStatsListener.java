package com.mivevia.nenlysdk.listener;

import org.webrtc.StatsReport;

/**
 * Receives WebRTC StatsReport arrays; the array parameter is final.
 */
public interface ConnectStatsListener {
  /**
   * 状态上报
   *
   * @param reports reports
   */
  void onStatsReady(final StatsReport[] reports);
}
