/*
 * Keeps one signed WebSocket session alive and routes its JSON messages. The chained setters store
 * the settings, and start() builds the connection and a listener that reads the "action" field of
 * each message. A "link" message with a session id starts a heartbeat coroutine on the class's
 * MainScope, and each beat re-signs and sends the shared sendVo object. Messages whose action
 * equals the configured action go to the callback, and "offline" calls stop(). The action and
 * sendVo fields are read again on every message and every beat, so setting them after start()
 * still changes what is matched and sent.
 */
package com.bz.zh.net.ws

import android.util.Log
import com.bz.zh.context.ContextProvider
import com.bz.zh.extension.gson
import com.bz.zh.extension.orDefault
import com.bz.zh.net.Api
import com.bz.zh.net.sign.RequestSigner
import com.velraria.util.DateUtil
import com.velraria.util.NetUtil
import com.velraria.util.SignUtil
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * The coroutine scope is taken from MainScope, so the heartbeat loop runs on the main dispatcher
 * and stop() can cancel it together with anything else launched here.
 */
class WSOwner : CoroutineScope {
    private val scope: CoroutineScope = MainScope()
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    /**
     * This value is stamped into every heartbeat and is also the action an incoming message must
     * carry to reach the callback.
     */
    private var action: String = "order_progress"
    /**
     * The interval is in milliseconds, because it is passed to delay(). It is read on every loop
     * pass, so a change takes effect after the current wait.
     */
    private var heartInterval: Long = 3_000
    private var onMessageCallback: ((String) -> Unit)? = null
    /**
     * This payload is mutated in place on each beat. While it is null, no heartbeat is sent.
     */
    private var sendVo: WSHelperSendVO? = null
    private var logTag: String = "WS"

    /**
     * The socket is null before start() and after stop(), so each use of it is a null-safe call.
     */
    private var webSocket: WsManager? = null
    private var heartJob: Job? = null

    /**
     * Each setter returns this, so the settings can be chained before start().
     */
    fun setAction(action: String): WSOwner {
        this.action = action
        return this
    }

    fun setHeartInterval(interval: Long): WSOwner {
        this.heartInterval = interval
        return this
    }

    fun setCallback(callback: ((String) -> Unit)?): WSOwner {
        this.onMessageCallback = callback
        return this
    }

    fun setSendVo(sendVo: WSHelperSendVO): WSOwner {
        this.sendVo = sendVo
        return this
    }

    fun setLogTag(logTag: String): WSOwner {
        this.logTag = logTag
        return this
    }

    /**
     * 启动 WebSocket 连接
     */
    fun start(): WSOwner {
        // The query string is built once per start(), so a reconnect made by WsManager reuses the
        // same signed URL.
        val path = "${Api.socketUrl}?${RequestSigner.buildQueryString()}"

        // The 15 s ping works at the OkHttp frame level and runs on its own, apart from the
        // app-level heartbeat that is sent as a JSON message.
        webSocket = WsManager.Builder()
            .wsUrl(path)
            .client(
                OkHttpClient()
                    .newBuilder()
                    .pingInterval(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build()
            )
            .needReconnect(true)
            .build()
        webSocket?.startConnect()

        webSocket?.setWsStatusListener(object : WsStatusListener() {
            override fun onMessage(message: String?) {
                super.onMessage(message)
                try {
                    if (null == message) return

                    // This first parse uses the raw type only to read the action. The link branch
                    // parses the same text again with the typed TypeToken to reach session_id.
                    val base = gson.fromJson(message, BaseWSDataVO::class.java)
                    val action = base.action.orDefault()

                    // A message whose action matches none of the branches is dropped without a
                    // log.
                    when {
                        action == "link" -> {
                            // 连接成功，启动心跳
                            val linkData = gson.fromJson<BaseWSDataVO<WSLinkDataVO>>(
                                message, object : TypeToken<BaseWSDataVO<WSLinkDataVO>>() {}.type
                            )
                            val sessionId = linkData.data?.session_id.orDefault()
                            // An empty session id starts no heartbeat and leaves any running loop
                            // untouched.
                            if (sessionId.isNotEmpty()) {
                                Logger.d("$logTag Link Success: $sessionId")
                                // Cancelling the previous job first means that a repeated link,
                                // for example after a reconnect, leaves one loop that sends only
                                // the newest session id.
                                heartJob?.cancel()
                                heartJob = launch {
                                    // repeat(Int.MAX_VALUE) has no practical end: 2,147,483,647
                                    // beats at 3 s each is about 204 years. Only cancellation
                                    // through stop() or a later link message ends it.
                                    repeat(Int.MAX_VALUE) {
                                        sendHeartMsg(sessionId)
                                        delay(heartInterval)
                                    }
                                }
                            }
                        }

                        // The qualifier is needed because the local val action shadows the field
                        // of the same name.
                        action == this@WSOwner.action -> {
                            Logger.d("$logTag HeartAction onMessage: $message")
                            // The callback receives the raw JSON text, not the parsed object.
                            onMessageCallback?.invoke(message)
                        }

                        action == "offline" -> {
                            Logger.d("$logTag HeartAction Offline: $message")
                            this@WSOwner.stop()
                        }
                    }
                } catch (e: Exception) {
                    // A malformed message is logged and skipped, and the listener keeps handling
                    // later messages.
                    Logger.e("$logTag OnMessage Exception => ${Log.getStackTraceString(e)}")
                }
            }

            override fun onOpen(response: Response?) {
                super.onOpen(response)
                Logger.d("$logTag onOpen: Success")
            }

            override fun onReconnect() {
                super.onReconnect()
                Logger.d("$logTag onReconnect:服务器重新连接中...")
            }

            override fun onFailure(t: Throwable?, response: Response?) {
                super.onFailure(t, response)
                Logger.d("$logTag onReconnect:服务器连接失败 => ${response?.message}")
            }

            override fun onClosed(code: Int, reason: String?) {
                super.onClosed(code, reason)
                Logger.d("$logTag onReconnect:服务器连接已关闭 => $reason")
            }

            override fun onClosing(code: Int, reason: String?) {
                super.onClosing(code, reason)
                Logger.d("$logTag onReconnect:服务器连接关闭中...")
            }
        })

        return this
    }

    /**
     * 停止 WebSocket 连接
     */
    fun stop() {
        // This cancels the scope's own Job, which ends the heartbeat. A cancelled Job stays
        // cancelled, so a later launch on this instance does not run.
        this.cancel()
        webSocket?.stopConnect()
        webSocket = null
        // Clearing the callback stops delivery of any messages that are still in flight.
        onMessageCallback = null
    }

    private fun sendHeartMsg(sessionId: String) {
        // When the network is down, this beat is skipped, but the loop still waits and tries again
        // on the next pass.
        if (!NetUtil.isNetworkConnected(ContextProvider.getContext())) {
            Logger.d("$logTag sendHeartMsg: 网络链接异常")
            return
        }

        try {
            val timestamp = DateUtil.currentTimeSeconds()
            // The same timestamp value is signed and sent, so the two always match. For session
            // "abc" and timestamp 100, the signed text starts with
            // "session_id=abc&timestamp=100&appsecret=".
            val original = "session_id=$sessionId&timestamp=$timestamp&appsecret=APP_SECRET_PLACEHOLDER"

            // The apply block is called on a nullable value, so when sendVo is null none of the
            // fields are set.
            sendVo?.apply {
                this.action = this@WSOwner.action
                this.session_id = sessionId
                this.sign = SignUtil.sign(original)
                this.timestamp = timestamp
            }

            // When sendVo is null, toJson yields the text "null". That text parses to a JSON null,
            // not an object, so nothing is sent.
            val sendJson = gson.toJson(sendVo)
            if (JsonParser.parseString(sendJson).isJsonObject) {
                Logger.d("$logTag sendHeartMsg，$sendJson")
                webSocket?.sendMessage(sendJson)
            }
        } catch (e: Exception) {
            // Catching here keeps a failed beat from ending the heartbeat loop.
            Logger.e(Log.getStackTraceString(e))
        }
    }
}
