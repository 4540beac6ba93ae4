package com.quamedex.dfhwcloud.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quamedex.dfhwcloud.util.DebugLog;
import com.quamedex.dfhwcloud.util.NetworkUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * One OkHttp WebSocket to wsUrl. Its events go to the SocketCallback; after a failure it
 * reconnects (when built with needReconnect) until stopConnect is called.
 */
public class WebSocketClient {

    /**
     * Wait after a failure or a missing network before the next attempt; every attempt waits the
     * same, with no backoff.
     */
    private static final long RECONNECT_DELAY_MS = 3000L;

    private final Context context;
    private final OkHttpClient client;
    private final String wsUrl;
    private final boolean needReconnect;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile WebSocket webSocket;
    private SocketCallback socketCallback;
    private volatile boolean connected;
    private volatile boolean manualClose;

    /**
     * One shared Runnable, so removeCallbacks can cancel a pending reconnect before another is
     * queued.
     */
    private final Runnable reconnect = this::startConnect;

    private WebSocketClient(WebSocketBuilder builder) {
        this.context = builder.context;
        // Without a given client, each WebSocketClient builds its own OkHttpClient.
        this.client = builder.client != null ? builder.client : new OkHttpClient();
        this.wsUrl = builder.wsUrl;
        this.needReconnect = builder.needReconnect;
    }

    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            connected = true;
            if (socketCallback != null) {
                socketCallback.onOpen(response);
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            // Text messages reach the callback on the main thread: their listeners show toasts and finish screens.
            handler.post(() -> {
                if (socketCallback != null) {
                    socketCallback.onMessageText(text);
                }
            });
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            // Binary messages are passed on OkHttp's thread, not moved to the main thread.
            if (socketCallback != null) {
                socketCallback.onMessageBytes(bytes);
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            connected = false;
            if (socketCallback != null) {
                socketCallback.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            connected = false;
            // Released before the callback, so a callback that calls startConnect opens a new
            // socket instead of returning early.
            release(ws);
            if (socketCallback != null) {
                socketCallback.onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            connected = false;
            release(ws);
            DebugLog.logError("WebSocketClient", "onFailure: " + t);
            if (socketCallback != null) {
                socketCallback.onFailure(t, response);
            }
            // Only a failure reconnects; a normal onClosed does not.
            scheduleReconnect();
        }
    };

    /**
     * Clears webSocket only if it is still this socket, so a late event from an old socket cannot
     * drop a newer one.
     */
    private synchronized void release(WebSocket ws) {
        if (webSocket == ws) {
            webSocket = null;
        }
    }

    private void scheduleReconnect() {
        // After stopConnect nothing is queued; the next startConnect clears manualClose again.
        if (!needReconnect || manualClose) {
            return;
        }
        handler.removeCallbacks(reconnect);
        handler.postDelayed(reconnect, RECONNECT_DELAY_MS);
    }

    /**
     * Opens the socket unless one is already open or opening. Without network nothing is opened
     * and, with needReconnect, it tries again later.
     */
    public synchronized void startConnect() {
        manualClose = false;
        // A non-null socket may still be connecting; connected turns true only in onOpen.
        if (webSocket != null) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            scheduleReconnect();
            return;
        }
        // newWebSocket returns at once; the handshake ends later in onOpen or onFailure.
        webSocket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), listener);
    }

    /**
     * Closes the socket and stops reconnecting.
     */
    public synchronized void stopConnect() {
        manualClose = true;
        handler.removeCallbacks(reconnect);
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, "normal close");
            // Dropped at once, so a later startConnect opens a new socket without waiting for
            // onClosed; release then ignores the old one.
            webSocket = null;
            if (socketCallback != null) {
                socketCallback.onCancelled();
            }
        }
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setSocketCallback(SocketCallback socketCallback) {
        this.socketCallback = socketCallback;
    }

    /**
     * False when the socket is not open or the message could not be queued.
     */
    public boolean sendMessage(String msg) {
        WebSocket ws = webSocket;
        // Read once into ws, so a concurrent release cannot null it between the check and the
        // send.
        return connected && ws != null && ws.send(msg);
    }

    public static class WebSocketBuilder {
        private final Context context;
        private OkHttpClient client;
        private String wsUrl;
        private boolean needReconnect = true;

        public WebSocketBuilder(Context context) {
            this.context = context;
        }

        public WebSocketBuilder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public WebSocketBuilder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public WebSocketBuilder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public WebSocketClient build() {
            return new WebSocketClient(this);
        }
    }
}
