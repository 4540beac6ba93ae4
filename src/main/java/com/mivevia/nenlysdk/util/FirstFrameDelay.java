/*
 * Measures the delay to the first frame as the current timestamp minus a start timestamp stored
 * earlier; both must use the same unit. setStartTimestamp must run before each check. A missing
 * start, or a delay of 20000 or more, is reported as abnormal and the check returns false.
 */
package com.mivevia.nenlysdk.util;

import com.mivevia.nenlysdk.MiveviaSDKManager;
import com.mivevia.nenlysdk.metrics.MetricsReporter;

public class FirstFrameDelay {

  private static int frameDelay;
  private static long startTimestamp;

  public static int getFrameDelay() {
    return frameDelay;
  }

  public static boolean checkFirstFrameDelay(long currentTs) {
    if(startTimestamp <= 0) {
      MetricsReporter.getInstance()
        .reportAbnormal(
          MiveviaSDKManager.getManager().obtainCloudGamingConfig().getPackageName(),
          1,
          "first_frame_delay_start_timestamp_not_found"
        );
      return false;
    }
    // Example: a start of 1000 and a current value of 4500 give 3500 and true. A current value of
    // 25000 gives 24000, which is reported, and the check returns false.
    frameDelay = (int) (currentTs - startTimestamp);
    // The start is cleared before the threshold test. A second check without a new start is
    // therefore reported as a missing start.
    startTimestamp = 0;
    if(frameDelay >= 20000) {
      MetricsReporter.getInstance()
        .reportAbnormalWithMetric(
          MiveviaSDKManager.getManager().obtainCloudGamingConfig().getPackageName(),
          2,
          "first_frame_delay_abnormal_value",
          frameDelay
        );
      return false;
    }
    return true;
  }

  /**
   * 记录起始时间戳
   * @param startTs 起始时间戳
   */
  public static void setStartTimestamp(long startTs) {
    FirstFrameDelay.startTimestamp = startTs;
  }
}
