/*
 * Turns queue callbacks into a default queue dialog. Join, switch, failure and turn events launch
 * AcsQueueDialogActivity with a Bundle whose "handle" key names the event. Playing events, and
 * position updates once a receiver is registered, are sent as broadcasts on the
 * "com.ixdevia.queue.action" action instead. Two atomic flags hold the shared state: one records
 * whether a broadcast receiver is registered, and the other whether queuing has moved to the
 * background, which drops position updates until a join, switch or quit clears it. The protected
 * final methods forward user actions to a CloudAppQueueHelper, which calls the QueueManager
 * singleton.
 */
package com.zallevan.client.api;

import android.content.Intent;
import android.os.Bundle;

import com.zallevan.client.player.queue.AcsQueueDialogActivity;
import com.zallevan.client.player.queue.QueueManager;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.LogHelper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * 排队消息处理的默认实现，会拉起默认的排队对话框
 *
 */
public class CloudAppDefaultQueueUiListener extends CloudAppQueueListener {

    private static final String TAG = "AcsDefaultQueueUiListener";
    /**
     * 广播是否进行了注册
     */
    private final AtomicBoolean mBroadcastRegister = new AtomicBoolean(false);

    /**
     * Set by onQueuingBackground and cleared by onJoinQueue, onSwitchQueue and onQuitQueue; while
     * true, onQueuing drops every update.
     */
    private final AtomicBoolean mBackground = new AtomicBoolean(false);

    /**
     * The helper holds no state, so each call goes straight to QueueManager.getInstance().
     */
    private final CloudAppQueueHelper mQueueHelper = new CloudAppQueueHelper();

    /**
     * The "handle" value is the only field every caller sets, so it is what tells the events apart
     * in the bundle.
     */
    private void handleDialog(Bundle bundle) {

        AcsQueueDialogActivity.launch(bundle);
    }

    /**
     * 设置广播是否注册
     * @param isRegister 广播是否进行了注册
     */
    private final void setRegisterStatus(boolean isRegister) {
        mBroadcastRegister.set(isRegister);
    }

    /**
     * Sends handle "onPlaying" on the same action as queue updates rather than touching the
     * activity directly, so only a receiver registered for that action sees it.
     */
    protected void dismissDialog() {
        Bundle data = new Bundle();
        data.putString("handle", "onPlaying");
        Intent intent = new Intent("com.ixdevia.queue.action");
        intent.putExtras(data);
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    @Override
    public void onFailure(int code, String message) {
        // The base class notifies CloudAppDispatcher first, so the player hears of the failure
        // before the dialog opens.
        super.onFailure(code, message);
        LogHelper.info(TAG, "==onFailure====code==" + code + "==message==" + message);
        Bundle data = new Bundle();
        data.putString("handle", "failure");
        data.putInt("code", code);
        data.putString("message", message);
        handleDialog(data);
    }

    @Override
    public void onJoinQueue(Bundle data) {
        /**
         * 重置后台排队状态
         */
        mBackground.set(false);

        LogHelper.info(TAG, "==onJoinQueue==" + data.toString());
        // The caller's bundle is changed in place: "handle" is added to it before it is passed on.
        data.putString("handle", "join");
        handleDialog(data);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        LogHelper.info(TAG, "==onPlaying==");
        dismissDialog();
    }

    @Override
    public void onQueueTurn(Bundle data, boolean autoPlay, boolean isRefusedTurn) {
        LogHelper.info(TAG, "==onQueueTurn==" + data.toString() + "==optimal==" + autoPlay + "==immediately==" + isRefusedTurn);
        // When isRefusedTurn is true, the dialog is skipped and play starts at once. Otherwise a
        // new bundle carrying only handle "onTurn" and autoPlay as "optimal" goes to the dialog,
        // and the incoming data is not forwarded.
        if (isRefusedTurn) {
            PlayerFragment gameFragment = null;
            try {
                // 通过反射取出排队管理器中保存的PlayerFragment
                Field fragmentField = QueueManager.class.getDeclaredField("d");
                fragmentField.setAccessible(true);
                // If the field lookup, access or cast throws, the stack trace is printed and
                // gameFragment stays null, which is still passed to startPlay.
                gameFragment = (PlayerFragment) fragmentField.get(QueueManager.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            startPlay(gameFragment);
        } else {
            Bundle turnData = new Bundle();
            turnData.putString("handle", "onTurn");
            turnData.putBoolean("optimal", autoPlay);
            handleDialog(turnData);
        }
    }

    @Override
    public void onQueuing(Bundle data, int place) {
        LogHelper.info(TAG, "==onQueuing==" + data.toString() + "==queueIndex==" + place);

        // "handle" and "index" are written into the caller's bundle before the background check,
        // so they are set even when the update is then dropped.
        data.putString("handle", "queuing");
        data.putInt("index", place);

        Intent intent = new Intent("com.ixdevia.queue.action");
        intent.putExtras(data);
        // 如果进行后台排队则无需处理任何回调
        if (mBackground.get()) {
            return;
        }
        // 如果注册了广播，则发送广播给UI界面 否则直接本身显示
        if (mBroadcastRegister.get()) {
            AppContextHolder.getContext().sendBroadcast(intent);
        } else {
            handleDialog(data);
        }
    }

    @Override
    public void onQuitQueue(Bundle data) {
        // The base class reports the quit through CloudAppDispatcher.handleError before the
        // background flag is reset.
        super.onQuitQueue(data);
        /*
         * 重置后台排队状态
         */
        mBackground.set(false);
    }

    @Override
    public void onSwitchQueue(Bundle data) {
        // Cleared first so that position updates for the new queue reach the UI again.
        mBackground.set(false);
        LogHelper.info(TAG, "==onSwitchQueue==" + data.toString());
        data.putString("handle", "switch");
        handleDialog(data);
    }

    /**
     * 应用进入后台进行排队
     */
    public void onQueuingBackground() {
        // Stays true until the next join, switch or quit callback clears it.
        mBackground.set(true);
    }

    /**
     * 进行轮询
     */
    protected final void pollingQueue() {
        mQueueHelper.pollingQueue();
    }

    /**
     * 退出排队
     */
    protected final void quitQueue() {
        // The no-argument form treats the quit as user-initiated.
        quitQueue(true);
    }

    /**
     * 放弃排队
     */
    protected final void refusedQueue() {
        mQueueHelper.refusedQueue();
    }

    /**
     * 播放游戏
     * @param gameView 播放游戏的Fragment
     */
    protected final void startPlay(PlayerFragment gameView) {
        mQueueHelper.startPlay(gameView);
    }

    /**
     * 切换排队
     * @param data 切换排队的参数
     */
    protected final void switchQueue(Bundle data) {
        mQueueHelper.switchQueue(data);
    }

    /**
     * 退出排队
     * @param userInitiated 指定此次退出是否是用户主动
     */
    protected final void quitQueue(boolean userInitiated) {
        mQueueHelper.quitQueue(userInitiated);
    }
}
