package com.privilin.hmcp.rtc.widgets;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Listener of the input socket: messages go to the view on the main thread, and a failed socket
 * that is still the view's is reopened after a delay.
 */
class BaseRtcVideoView$7 extends WebSocketListener {
    final BaseRtcVideoView this$0;

    BaseRtcVideoView$7(final BaseRtcVideoView view) {
        this.this$0 = view;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        this$0.mHandler.post(() -> this$0.onInputMessage(text));
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Only the view's current socket is reopened: one that play or release cancelled fails too.
        this$0.mHandler.postDelayed(() -> {
            if (webSocket == this$0.mInputSocket) new BaseRtcVideoView$7$1(this).run();
        }, BaseRtcVideoView.RECONNECT_DELAY_MS);
    }
}
