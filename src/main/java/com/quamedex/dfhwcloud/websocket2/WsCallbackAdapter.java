package com.quamedex.dfhwcloud.websocket2;

import com.quamedex.dfhwcloud.bean.OrderData;

/**
 * websocket消息接收回调适配器
 */
public abstract class WsCallbackAdapter implements WsCallback {

    /**
     * 游戏订单实时进度信息，每10秒执行一次
     *
     * @param data 返回的数据
     */
    public void onOrderProgress(BaseWSResponse<OrderData> data) {

    }
}
