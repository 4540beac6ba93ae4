/*
 * Runnable that calls connectWsServer with the view's screenUrl as read at run time.
 */
package com.privilin.hmcp.rtc.widgets;

class BaseRtcVideoView$4 implements Runnable {
    final BaseRtcVideoView this$0;

    BaseRtcVideoView$4(final BaseRtcVideoView view) {
        this.this$0 = view;
    }

    @Override
    public void run() {
        this$0.connectWsServer(this$0.screenUrl);
    }
}
