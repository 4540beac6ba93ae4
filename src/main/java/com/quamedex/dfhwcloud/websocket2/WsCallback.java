package com.quamedex.dfhwcloud.websocket2;

/**
 * websocket相关事件回调
 */
public interface WsCallback {

    /**
     * 服务器连接成功，已获取session_id
     */
    void onLinked();

    /**
     * 收到服务器的下线消息
     */
    void onOffline();

}
