/*
 * Runnable that calls access$5708 on the view, then access$5800 with the screenUrl read at run
 * time, in that order.
 */
package com.privilin.hmcp.rtmp.widgets;

class BaseRtmpVideoView$7$1 implements Runnable {
    final BaseRtmpVideoView$7 this$1;

    BaseRtmpVideoView$7$1(final BaseRtmpVideoView$7 outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
        BaseRtmpVideoView.access$5708(this$1.this$0);
        BaseRtmpVideoView.access$5800(this$1.this$0, this$1.this$0.screenUrl);
    }
}
