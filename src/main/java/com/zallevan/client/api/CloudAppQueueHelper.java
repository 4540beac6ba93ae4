/*
 * Stateless wrapper that forwards each queue action (polling, refusing, switching, quitting and
 * attaching the play fragment) to the QueueManager singleton, which it fetches anew on every call.
 */
package com.zallevan.client.api;

import android.os.Bundle;

import com.zallevan.client.player.queue.QueueManager;
import com.cylara.acsdk.widget.PlayerFragment;

/**
 * <p>
 * 排队相关的帮助类，用于进行排队的轮询、切换和退出等操作
 *
 */
public final class CloudAppQueueHelper {

    /**
     * 进行轮询排队
     */
    public final void pollingQueue() {
        QueueManager.getInstance().pollQueue();
    }

    /**
     * 放弃排队
     */
    public final void refusedQueue() {
        QueueManager.getInstance().refusedQueue();
    }

    /**
     * 开始进行游戏
     *
     * @param gameView 播放游戏的Fragment
     */
    public final void startPlay(PlayerFragment gameView) {
        // Starting play means handing the fragment to QueueManager.attachFragment exactly as
        // given, null included.
        QueueManager.getInstance().attachFragment(gameView);
    }

    /**
     * 切换排队
     *
     * @param data 切换排队的参数
     */
    public final void switchQueue(Bundle data) {
        QueueManager.getInstance().switchQueue(data);
    }

    /**
     * 退出排队
     */
    public final void quitQueue() {
        // The no-argument form treats the quit as user-initiated.
        quitQueue(true);
    }

    /**
     * 退出排队
     *
     * @param userInitiated 此次退出是否是用户主动
     */
    public final void quitQueue(boolean userInitiated) {
        QueueManager.getInstance().quitQueue(userInitiated);
    }
}
