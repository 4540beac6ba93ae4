/*
 * Declares the WebSocket event handlers for text and binary messages, open, closing, closed,
 * failure and cancellation; a subclass must implement all seven.
 */
package com.quamedex.dfhwcloud.websocket;

import okhttp3.Response;

import okio.ByteString;

public abstract class SocketCallback {
    public abstract void onMessageText(String msg);

    public abstract void onMessageBytes(ByteString bytes);

    public abstract void onClosed(int closeCode, String reason);

    public abstract void onClosing(int closeCode, String reason);

    public abstract void onOpen(Response response);

    public abstract void onFailure(Throwable throwable, Response response);

    public abstract void onCancelled();
}
