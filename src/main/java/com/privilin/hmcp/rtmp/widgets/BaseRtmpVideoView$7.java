package com.privilin.hmcp.rtmp.widgets;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Listener of the screen socket: a failed socket is reopened after a delay, a limited number of
 * times.
 */
class BaseRtmpVideoView$7 extends WebSocketListener {
    final BaseRtmpVideoView this$0;

    BaseRtmpVideoView$7(final BaseRtmpVideoView view) {
        this.this$0 = view;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Retries stop once mScreenReconnectCount reaches MAX_SCREEN_RECONNECT; play() resets it
        // to 0.
        if (this$0.canReconnectScreen()) {
            this$0.mHandler.postDelayed(new BaseRtmpVideoView$7$1(this), BaseRtmpVideoView.RECONNECT_DELAY_MS);
        }
    }
}
