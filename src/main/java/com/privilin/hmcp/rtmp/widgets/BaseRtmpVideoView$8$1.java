/*
 * Runnable that reports a finished speed test: it passes the measured value and SpeedGather to
 * access$4700, then sends a speed-test-completed scene state with the view's context, its
 * mListener and the result of access$4800.
 */
package com.privilin.hmcp.rtmp.widgets;

import com.privilin.hmcp.business.SendSceneState;
import com.privilin.hmcp.utils.SpeedGather;

class BaseRtmpVideoView$8$1 implements Runnable {
    final BaseRtmpVideoView$8 this$1;
    final float value;
    final SpeedGather speedGather;

    BaseRtmpVideoView$8$1(BaseRtmpVideoView$8 outer, final float value, final SpeedGather speedGather) {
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
        BaseRtmpVideoView.access$4700(this$1.this$0, value, speedGather);
        SendSceneState.speedTestCompleted(this$1.this$0.getContext(), this$1.this$0.mListener, BaseRtmpVideoView.access$4800(this$1.this$0));
    }
}
