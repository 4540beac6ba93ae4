package com.privilin.hmcp.rtmp.widgets;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Listener of the input socket: messages go to the player listener on the main thread, and a
 * failed socket that is still the view's is reopened after a delay.
 */
class BaseRtmpVideoView$6 extends WebSocketListener {
    final BaseRtmpVideoView this$0;

    BaseRtmpVideoView$6(final BaseRtmpVideoView view) {
        this.this$0 = view;
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        this$0.mHandler.post(() -> {
            if (this$0.mListener != null) {
                this$0.mListener.onMessage(text);
            }
        });
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        // Only the view's current socket is reopened: one that play or release cancelled fails too.
        this$0.mHandler.postDelayed(() -> {
            if (webSocket == this$0.mInputSocket) new BaseRtmpVideoView$6$1(this).run();
        }, BaseRtmpVideoView.RECONNECT_DELAY_MS);
    }
}
