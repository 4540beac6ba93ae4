/*
 * Runnable posted to the UI thread that hands the captured input text to the outer view's
 * onInputMessage.
 */
package com.privilin.hmcp.rtc.widgets;

class BaseRtcVideoView$4$1$1 implements Runnable {
    final BaseRtcVideoView$4$1 this$2;
    final String text;

    BaseRtcVideoView$4$1$1(BaseRtcVideoView$4$1 listener, final String text) {
        this.this$2 = listener;
        this.text = text;
    }

    @Override
    public void run() {
        this$2.this$1.this$0.onInputMessage(text);
    }
}
