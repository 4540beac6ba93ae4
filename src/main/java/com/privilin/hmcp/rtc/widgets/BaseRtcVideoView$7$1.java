/*
 * Runnable that passes the view's mVInputUrl, read when it runs rather than when created, to
 * access$5300.
 */
package com.privilin.hmcp.rtc.widgets;

class BaseRtcVideoView$7$1 implements Runnable {
    final BaseRtcVideoView$7 this$1;

    BaseRtcVideoView$7$1(final BaseRtcVideoView$7 outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
        BaseRtcVideoView.access$5300(this$1.this$0, this$1.this$0.mVInputUrl);
    }
}
