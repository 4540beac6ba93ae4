/*
 * Runnable that calls access$6208 on the view, then connectWsServer with the screenUrl read at run
 * time, in that order.
 */
package com.privilin.hmcp.rtc.widgets;

class BaseRtcVideoView$8$1 implements Runnable {
    final BaseRtcVideoView$8 this$1;

    BaseRtcVideoView$8$1(final BaseRtcVideoView$8 outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
        BaseRtcVideoView.access$6208(this$1.this$0);
        this$1.this$0.connectWsServer(this$1.this$0.screenUrl);
    }
}
