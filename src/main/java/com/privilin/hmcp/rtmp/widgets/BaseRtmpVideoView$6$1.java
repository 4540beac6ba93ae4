/*
 * Runnable that passes the view's mVInputUrl, read when it runs rather than when created, to
 * access$4800.
 */
package com.privilin.hmcp.rtmp.widgets;

class BaseRtmpVideoView$6$1 implements Runnable {
    final BaseRtmpVideoView$6 this$1;

    BaseRtmpVideoView$6$1(final BaseRtmpVideoView$6 outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
        BaseRtmpVideoView.access$4800(this$1.this$0, this$1.this$0.mVInputUrl);
    }
}
