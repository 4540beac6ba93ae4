package com.bz.zh.net.ws

import okhttp3.Response

/**
 * What a [WsManager] reports about its connection; override the events you need.
 */
abstract class WsStatusListener {
    open fun onOpen(response: Response?) {}

    open fun onMessage(message: String?) {}

    /**
     * Called on the main thread just before each reconnect attempt.
     */
    open fun onReconnect() {}

    open fun onClosing(code: Int, reason: String?) {}

    open fun onClosed(code: Int, reason: String?) {}

    open fun onFailure(t: Throwable?, response: Response?) {}
}
