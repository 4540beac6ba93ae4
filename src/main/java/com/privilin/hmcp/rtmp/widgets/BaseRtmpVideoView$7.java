package com.privilin.hmcp.rtmp.widgets;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Listener of the screen socket: a failed socket that is still the view's is reopened after a
 * delay, a limited number of times.
 */
class BaseRtmpVideoView$7 extends WebSocketListener {
    final BaseRtmpVideoView this$0;

    BaseRtmpVideoView$7(final BaseRtmpVideoView view) {
        this.this$0 = view;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (this$0.canReconnectScreen()) {
            // Only the view's current socket is reopened: one that play or release cancelled fails too.
            this$0.mHandler.postDelayed(() -> {
                if (webSocket == this$0.mScreenSocket) new BaseRtmpVideoView$7$1(this).run();
            }, BaseRtmpVideoView.RECONNECT_DELAY_MS);
        }
    }
}
