package com.zallevan.client.api;

import android.os.Bundle;

import com.zallevan.client.player.CloudAppDispatcher;
import com.quamedex.dfhwcloud.R;
import com.cylara.utils.AppContextHolder;

/**
 * 侦听排队信息的基类，所有排队过程中的状态回调，都会回调到此处
 */
public abstract class CloudAppQueueListener {
    /**
     * 加入队列
     *
     * @param data 队列相关参数
     */
    public abstract void onJoinQueue(Bundle data);

    /**
     * 开始游戏
     */
    public void onPlaying() {
    }


    /**
     * 排到队时的回调
     *
     * @param data        具体参数
     * @param automatical 是否为最优(optimal)
     * @param immediately 是否立即进入串流
     */
    public abstract void onQueueTurn(Bundle data, boolean automatical, boolean immediately);

    /**
     * 轮询排队的回调 回调此方法，表示用户处于排队中
     *
     * @param data  排队信息具体参数
     * @param place 当前所在排队队列的位置
     */
    public abstract void onQueuing(Bundle data, int place);

    /**
     * 排队失败
     *
     * @param code    错误码
     * @param message 错误信息具体描述
     */
    public void onFailure(int code, String message) {
        // By default a failure only sends code 1200 to the player, with no payload. Overrides
        // should call super to keep this.
        CloudAppDispatcher.sendToPlayer(1200, null);

    }

    /**
     * 退出队列接口
     *
     * @param data 具体退出回调参数信息
     */
    public void onQuitQueue(Bundle data) {
        // Quitting is reported as error 5021007 with the localized quit text. AcsTracer.endSession
        // counts 5021007 as a normal exit, not an exception.
        CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_QUIT_QUEUE,
                AppContextHolder.getContext().getString(R.string.quit_queue));
    }

    /**
     * 切换队列接口
     *
     * @param data 具体切换回调参数信息
     */
    public abstract void onSwitchQueue(Bundle data);
}
