/*
 * Runnable that reports a finished speed test: it passes the measured value and SpeedGather to
 * access$4900, then sends a speed-test-completed scene state with the view's context, its
 * mListener and the result of access$5000.
 */
package com.privilin.hmcp.rtc.widgets;

import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.utils.SpeedGather;

class BaseRtcVideoView$9$1 implements Runnable {
    final BaseRtcVideoView$9 this$1;
    final float value;
    final SpeedGather speedGather;

    BaseRtcVideoView$9$1(BaseRtcVideoView$9 outer, final float value, final SpeedGather speedGather) {
        this.this$1 = outer;
        this.value = value;
        this.speedGather = speedGather;
    }

    @Override
    public void run() {
        // With no mAppName yet, nothing is recorded and no scene state is sent.
        if (this$1.this$0.mAppName == null) {
            return;
        }
        BaseRtcVideoView.access$4900(this$1.this$0, value, speedGather);
        SendSceneState.speedTestCompleted(this$1.this$0.getContext(), this$1.this$0.mListener, BaseRtcVideoView.access$5000(this$1.this$0));
    }
}
