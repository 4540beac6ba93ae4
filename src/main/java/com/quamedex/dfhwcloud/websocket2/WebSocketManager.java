/*
 * Keeps one process-wide WebSocket connection whose URL is a base plus query parameters, parses
 * JSON envelopes by their action field and forwards them to a WsCallback. connect stores its
 * arguments and, when no live socket exists, builds a client with OkHttp pings and installs
 * socketListener. A "link" message stores the session id and, for WsCallbackAdapter listeners,
 * starts a self-rescheduling heartbeat that sends a signed order_progress request every 10 seconds
 * through send. send reconnects with the stored arguments when the socket is down, and failure or
 * disconnect stops the heartbeat and the client.
 */
package com.quamedex.dfhwcloud.websocket2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quamedex.dfhwcloud.util.DebugLog;
import com.quamedex.dfhwcloud.util.Signer;
import com.quamedex.dfhwcloud.util.NetworkUtil;
import com.quamedex.dfhwcloud.bean.LinkSessionBean;
import com.quamedex.dfhwcloud.bean.OrderData;
import com.quamedex.dfhwcloud.bean.SendMsgAction;
import com.quamedex.dfhwcloud.util.GsonHelper;
import com.quamedex.dfhwcloud.websocket.SocketCallback;
import com.quamedex.dfhwcloud.websocket.WebSocketClient;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONObject;

/**
 * ws协议相关
 */
public class WebSocketManager {

    /**
     * Current client; connect replaces it only when it is null or not connected.
     */
    private WebSocketClient socket;
    private WsCallback listener;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that first calls
     * getInstance, and heartbeats run on that thread.
     */
    private Handler handler = new Handler();
    private Context context;

    private String userId = "";
    private String productId;
    /**
     * Stays null until a "link" message arrives; heartbeats sent before then sign a null session
     * id.
     */
    private String sessionId;
    private String url;

    /**
     * Query parameters turned into the URL by buildParams; connect replaces the whole map, and it
     * must not be null.
     */
    private HashMap<String, String> params = new HashMap<>();


    /**
     * Each run signs and sends one order_progress request, then reposts itself 10 seconds later;
     * only stopHeartbeat removes it.
     */
    private Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            // Picks one of three secrets by productId: two specific ids have their own, and any
            // other value gets the third.
            String appSecret = "400100000".equals(productId) ?
                    "APP_SECRET_PLACEHOLDER_1" : "400100800".equals(productId) ?
                    "APP_SECRET_PLACEHOLDER_4" : "APP_SECRET_PLACEHOLDER_2";
            String timestamp = currentTimestamp();
            DebugLog.logError("WsManager", "---Heartbeat--session_id:" + sessionId);
            // The signature depends on this exact field order and the "&" separators, so
            // reordering changes every signature.
            String signStr = "session_id=" + sessionId + "&timestamp=" + timestamp + "&appsecret=" + appSecret;
            String signature = Signer.sign(signStr);
            SendMsgAction sendMsgAction = new SendMsgAction("order_progress", sessionId, signature, timestamp, userId);
            String str = GsonHelper.getInstance().toJson(sendMsgAction);
            send(str);
            // Reposted whatever send returned, so beats keep coming while the network is down.
            handler.postDelayed(this, 10 * 1000L);
        }
    };

    private SocketCallback socketListener = new SocketCallback() {
        @Override
        public void onOpen(Response response) {
            DebugLog.logError("WsManager", "-----onOpen:服务器连接成功");
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            // Stops the heartbeat and the client; the next send or connect builds a new socket.
            disconnect();
        }

        @Override
        public void onMessageText(String text) {
            DebugLog.logError("WsManager", "-----onMessage:" + text);
            // JSONObject accepts only objects, so top-level arrays and plain text are dropped
            // here.
            if (!isJson(text)) {
                return;
            }
            // With no listener nothing is parsed, so a "link" message then leaves sessionId unset
            // and starts no heartbeat.
            if (listener != null) {
                // Parsed loosely only to read action; each branch parses the text again with its
                // concrete payload type.
                BaseWSResponse<?> data = GsonHelper.getInstance().fromJson(text, new TypeToken<BaseWSResponse<?>>() {}.getType());
                if (data == null || data.action == null) {
                    return;
                }
                switch (data.action) {
                    case "link":
                        try {
                            // A message without data throws here, and the catch skips the rest of
                            // the link handling.
                            DebugLog.logError("WsManager", "---link--bean.data:" + data.data.toString());
                            BaseWSResponse<LinkSessionBean> response = GsonHelper.getInstance().fromJson(text, new TypeToken<BaseWSResponse<LinkSessionBean>>() {}.getType());
                            if (response == null) {
                                return;
                            }
                            // Each "link" message overwrites the session id that later heartbeats
                            // sign.
                            sessionId = response.data.session_id;
                            DebugLog.logError("WsManager", "---link--session_id:" + sessionId);
                            // Restarts the heartbeat before notifying, so the first beat comes 10
                            // seconds after this link.
                            startHeartbeat();
                            listener.onLinked();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "order_progress":
                        try {
                            // Plain WsCallback listeners never receive progress data; only the
                            // adapter subclass has onOrderProgress.
                            if (listener instanceof WsCallbackAdapter) {
                                BaseWSResponse<OrderData> response = GsonHelper.getInstance().fromJson(text, new TypeToken<BaseWSResponse<OrderData>>() {}.getType());
                                if (response == null) {
                                    return;
                                }
                                ((WsCallbackAdapter) listener).onOrderProgress(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "offline":
                        // Only notifies; the socket and heartbeat keep running until disconnect is
                        // called.
                        listener.onOffline();
                        break;
                    default:
                        break;

                }
            }

        }

        // Cancel, binary, closing and closed events are ignored, so a closed socket leaves the
        // heartbeat scheduled.
        @Override
        public void onCancelled() {

        }

        @Override
        public void onMessageBytes(ByteString bytes) {

        }

        @Override
        public void onClosing(int code, String reason) {

        }

        @Override
        public void onClosed(int code, String reason) {

        }
    };

    private WebSocketManager() {
    }

    private void stopHeartbeat() {
        handler.removeCallbacks(heartbeat);
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static class SingletonHolder {
        private static WebSocketManager instance = new WebSocketManager();
    }

    public static WebSocketManager getInstance() {
        return WebSocketManager.SingletonHolder.instance;
    }

    /**
     * 获取秒级Unix 时间
     *
     * @param date 输入的Date对象
     * @return 对应的秒级Unix 时间
     */
    public static int toUnixSeconds(Date date) {
        if (date == null) {
            return 0;
        }
        // Dropping the last three digits divides by 1000 for positive times, e.g. 12345 ms gives
        // "12"; results beyond int range make Integer.valueOf throw NumberFormatException.
        String milliTimestamp = String.valueOf(date.getTime());
        int length = milliTimestamp.length();
        if (length > 3) {
            return Integer.valueOf(milliTimestamp.substring(0, length - 3));
        }
        // Times under 1000 ms have three or fewer digits and map to 0.
        return 0;
    }

    /**
     * 获取当前秒级时间戳
     *
     * @return 当前的秒级时间戳
     */
    public static String currentTimestamp() {
        return String.valueOf(toUnixSeconds(new Date()));
    }

    private boolean isJson(String str) {
        try {
            new JSONObject(str);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * No URL encoding is applied, order follows HashMap iteration, and a trailing "&" is kept;
     * {"a":"1"} gives "?a=1&", and an empty map gives "?".
     */
    private String buildParams() {
        String url = "?";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            url += entry.getKey() + "=" + entry.getValue() + "&";
        }
        DebugLog.logError("params--> ", "" + url);
        return url;
    }

    private void startHeartbeat() {
        // Clears any pending beat first so repeated links never schedule two chains.
        stopHeartbeat();
        if (listener instanceof WsCallbackAdapter) {
            handler.postDelayed(heartbeat, 10 * 1000L);
        }
    }

    /**
     * 建立websocket连接
     *
     * @param listener  返回的ws回调
     * @param productId 产品id
     * @param context   上下文
     */
    public void connect(WsCallback listener, String userId, Context context, String url, HashMap<String, String> params, String productId) {
        // Stored even when already connected, so later reconnects from send use these values.
        this.userId = userId;
        this.context = context;
        this.url = url;
        this.params = params;
        this.productId = productId;
        // A live socket is reused as is; a stale one is stopped before a new one is built.
        if (socket == null || !socket.isConnected()) {
            if (socket != null) {
                socket.stopConnect();

            }
            String url1 = this.url + buildParams();
            DebugLog.logError("url--> ", "---" + url1);
            // The check finds "ws" anywhere in the full string, query parameters included.
            if (!TextUtils.isEmpty(url1) && url1.contains("ws")) {
                WebSocketClient.WebSocketBuilder builder = new WebSocketClient.WebSocketBuilder(this.context);
                // These 15-second OkHttp pings run alongside, and separately from, the 10-second
                // heartbeat messages.
                OkHttpClient okhttp = new OkHttpClient().newBuilder()
                        //设置心跳
                        .pingInterval(15, TimeUnit.SECONDS)
                        //设置失败自动连接
                        .retryOnConnectionFailure(true)
                        .build();
                builder.client(okhttp);
                builder.needReconnect(true);
                builder.wsUrl(url1);
                this.socket = builder.build();
                this.socket.startConnect();
                socket.setSocketCallback(socketListener);
                // The listener is replaced only when a new socket is built and it is non-null; on
                // a live socket the passed listener is ignored.
                if (listener != null) {
                    setListener(listener);
                }
            }

        }

    }

    /**
     * 发送消息到服务器
     */
    public boolean send(String msg) {
        // Returns false without trying to connect when no network is available.
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            return false;
        }
        if (this.socket == null || !socket.isConnected()) {
            // Reconnects with the last stored arguments, which requires connect to have been
            // called once before.
            connect(this.listener, this.userId, this.context, this.url, this.params, this.productId);
        }
        DebugLog.logError("WsManager", "send:" + msg);
        // Yields false when connect built no socket, for example when the URL lacks "ws".
        return socket == null ? false : socket.sendMessage(msg);
    }

    public void setListener(WsCallback listener) {
        this.listener = listener;
    }

    /**
     * 断开ws
     */
    public void disconnect() {
        // The socket reference is kept, so a later send sees it disconnected and builds a new one.
        stopHeartbeat();
        if (this.socket != null) {
            this.socket.stopConnect();
        }
    }
}
