/*
 * Runnable posted to the UI thread that passes the captured input text to access$1300 on the outer
 * view.
 */
package com.privilin.hmcp.rtc.widgets;

class BaseRtcVideoView$3$1$1 implements Runnable {
    final BaseRtcVideoView$3$1 this$2;
    final String text;

    BaseRtcVideoView$3$1$1(BaseRtcVideoView$3$1 listener, final String text) {
        this.this$2 = listener;
        this.text = text;
    }

    @Override
    public void run() {
        BaseRtcVideoView.access$1300(this$2.this$1.this$0, text);
    }
}
