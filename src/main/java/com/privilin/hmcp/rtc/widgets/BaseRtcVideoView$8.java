package com.privilin.hmcp.rtc.widgets;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Listener of the screen socket: a failed socket is reopened after a delay, a limited number of
 * times.
 */
class BaseRtcVideoView$8 extends WebSocketListener {
    final BaseRtcVideoView this$0;

    BaseRtcVideoView$8(final BaseRtcVideoView view) {
        this.this$0 = view;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Retries stop once the count reaches MAX_SCREEN_RECONNECT; play() resets the count to 0.
        if (this$0.canReconnectScreen()) {
            this$0.mHandler.postDelayed(new BaseRtcVideoView$8$1(this), BaseRtcVideoView.RECONNECT_DELAY_MS);
        }
    }
}
