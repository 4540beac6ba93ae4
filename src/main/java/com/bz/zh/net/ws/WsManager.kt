package com.bz.zh.net.ws

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * One WebSocket connection on OkHttp. After a failure it reconnects (when built with
 * needReconnect) with a growing delay, until [stopConnect] is called. Events reach the
 * [WsStatusListener] on the main thread.
 */
class WsManager private constructor(builder: Builder) {
    private val wsUrl: String = builder.wsUrl
    /**
     * With no client given, each manager builds its own OkHttpClient.
     */
    private val client: OkHttpClient = builder.client ?: OkHttpClient()
    private val needReconnect: Boolean = builder.needReconnect

    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: WsStatusListener? = null
    private var webSocket: WebSocket? = null
    private var manualClose = false
    private var reconnectCount = 0

    @Volatile
    var isConnected = false
        private set

    /**
     * Runs on the main thread. buildConnect is synchronized, so this does not interleave with
     * startConnect or stopConnect.
     */
    private val reconnectRunnable = Runnable {
        listener?.onReconnect()
        buildConnect()
    }

    private val socketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            this@WsManager.webSocket = webSocket
            isConnected = true
            // A successful open resets the backoff, so the next failure waits the base delay
            // again.
            reconnectCount = 0
            mainHandler.post { listener?.onOpen(response) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            mainHandler.post { listener?.onMessage(text) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            mainHandler.post { listener?.onClosing(code, reason) }
        }

        // A clean close never reconnects. Only onFailure schedules a retry.
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            isConnected = false
            mainHandler.post { listener?.onClosed(code, reason) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            isConnected = false
            mainHandler.post { listener?.onFailure(t, response) }
            tryReconnect()
        }
    }

    fun setWsStatusListener(listener: WsStatusListener?) {
        this.listener = listener
    }

    @Synchronized
    fun startConnect() {
        manualClose = false
        buildConnect()
    }

    @Synchronized
    fun stopConnect() {
        manualClose = true
        mainHandler.removeCallbacks(reconnectRunnable)
        webSocket?.let {
            // close returns false when the socket is already closing or closed. cancel then drops
            // it at once.
            if (!it.close(CLOSE_NORMAL, "normal close")) it.cancel()
        }
        webSocket = null
        isConnected = false
    }

    /** Sends a text frame; false when there is no open connection or the queue is full. */
    fun sendMessage(message: String): Boolean = isConnected && webSocket?.send(message) == true

    @Synchronized
    private fun buildConnect() {
        // Does nothing after stopConnect or while a socket is open, so a reconnect posted just
        // before stopConnect opens nothing.
        if (manualClose || isConnected) return
        // Drops any earlier socket before opening a new one so only one connection stays live.
        webSocket?.cancel()
        webSocket = client.newWebSocket(Request.Builder().url(wsUrl).build(), socketListener)
    }

    private fun tryReconnect() {
        if (!needReconnect || manualClose) return
        // The delay grows linearly: 2 s, 4 s, 6 s and so on, reaching the 30 s cap from the 15th
        // retry on.
        val delay = minOf(RECONNECT_BASE_MS * (reconnectCount + 1), RECONNECT_MAX_MS)
        reconnectCount++
        mainHandler.postDelayed(reconnectRunnable, delay)
    }

    class Builder {
        internal var wsUrl: String = ""
        internal var client: OkHttpClient? = null
        internal var needReconnect: Boolean = true

        fun wsUrl(url: String): Builder = apply { wsUrl = url }

        fun client(client: OkHttpClient): Builder = apply { this.client = client }

        fun needReconnect(needReconnect: Boolean): Builder = apply { this.needReconnect = needReconnect }

        fun build(): WsManager = WsManager(this)
    }

    companion object {
        private const val CLOSE_NORMAL = 1000
        private const val RECONNECT_BASE_MS = 2_000L
        private const val RECONNECT_MAX_MS = 30_000L
    }
}
