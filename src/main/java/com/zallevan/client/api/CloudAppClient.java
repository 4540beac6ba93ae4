package com.zallevan.client.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.zallevan.client.player.AcsPlayerService;
import com.zallevan.client.player.CloudAppDispatcher;
import com.zallevan.client.player.PlayerNetClient;
import com.zallevan.client.player.queue.QueueManager;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.acsdk.widget.PlayerFragment;
import com.cylara.utils.AppContextHolder;

import app.player.AppConfig;
import app.player.LogcatHelper;
import app.util.AppUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * 云应用（含ROOM）接口
 */
public final class CloudAppClient {
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static boolean mInitOnce = false;

    private CloudAppClient() {
    }

    /**
     * 将控制权抢回
     */
    public static void acquireCtrl() {
        CloudAppDispatcher.acquireRoomCtrl();
    }

    /**
     * Customize player
     *
     * @param playerFragment
     */
    public static void bindFragment(PlayerFragment playerFragment) {
        // A null fragment is ignored without any error.
        if (playerFragment != null) {
            playerFragment.setCallback(CloudAppDispatcher.getMessageCallback());
            playerFragment.bindPlayer(AcsPlayerService.getInstance());
        }
    }

    /**
     * 下载业务备份文件
     */
    public synchronized static void downloadBackupFiles(Bundle params) {
        AcsPlayerService.getInstance().putRoomSession(params);
    }

    /**
     * 获取唯一ID
     *
     * @return 设备的唯一标示
     */
    public static String getDeviceId() {
        return AppUtils.getAcsVersion();
    }

    /**
     * 获取播放方向标志
     *
     * @return 方向标志
     */
    public static int getPlayerOrientation() {
        return CloudAppDispatcher.toFlag(AcsPlayerService.getInstance().getOrientation());
    }

    /**
     * 获取用户信息
     */
    public static String getUserInfo() {
        return CloudAppDispatcher.getSlotInfo();
    }

    /**
     * Grant controller role to users
     *
     * @param uids User Id list
     */
    public static void grantCtrl(int... uids) {
        // With no arguments an empty array is sent.
        CloudAppDispatcher.sendIntArray(uids);
    }

    /**
     * 初始化(SDK只能初始化一次)
     *
     * @param context
     */
    public synchronized static void init(Context context, Callback callback) {
        // Uses the production cluster; the four-argument overload holds the one-time setup rules.
        init(context, callback, CloudAppEnv.PRO_CLUSTER);
    }

    /**
     * 云应用是否在播放中
     *
     * @return true/false; true: 指定的云应用在播放中；ｆａｌｓｅ手机端没有播放
     */
    public static boolean isPlaying() {
        return CloudAppDispatcher.isPlayerActive();
    }

    /**
     * 启动云应用(用于房间号与启动参数的方式启动)
     *
     * @param playerFragment
     * @param params         请求参数表
     * @return 请求是否成功
     */
    public synchronized static boolean join(PlayerFragment playerFragment, Bundle params) {
        // configure runs before this method writes the customize and method entries. The caller's
        // Bundle is changed in place.
        CloudAppDispatcher.configureSdk(params);
        // True only when a fragment with a non-null player is supplied.
        params.putBoolean(CloudAppConst.CLOUD_APP_KEY_CUSTOMIZE,
                playerFragment != null && playerFragment.getPlayer() != null);
        params.putString(CloudAppConst.CLOUD_APP_LAUNCH_METHOD, CloudAppConst.CLOUD_APP_LAUNCH_METHOD_JOIN);
        // Pending retries are cancelled before launch, so this join starts with none queued.
        AcsPlayerService.getInstance().cancelPendingRetry(true);
        if (playerFragment == null) {  // 自定义进房时，不需要调用
            AcsPlayerService.getInstance().refreshAdminStatus();
        }
        // The result is always true, whatever launch does.
        AcsPlayerService.getInstance().launch(params);
        return true;
    }

    /**
     * 通过指定的action,发送指定的jsonObject给服务端
     */
    public static void sendActionEvent(String action, JSONObject json) {
        CloudAppDispatcher.sendTypedMessage(action, json);
    }

    /**
     * 向云端传递信息
     *
     * @param message 发送至云端的信息
     */
    public static void sendExtMessageToCloud(String message) {
        CloudAppDispatcher.sendExtMessage(message);
    }

    /**
     * 发送消息到云端
     *
     * @param msg  输入消息
     * @param size 消息大小
     */
    public static void sendInputEvent(byte[] msg, int size) {
        CloudAppDispatcher.sendInputBytes(msg, size);
    }

    /**
     * 发送后退键到云端
     */
    public static void sendKeyBackEvent() {
        // Back is sent as KEYCODE_BACK (4) through setInputMode.
        CloudAppDispatcher.setInputMode(KeyEvent.KEYCODE_BACK);
    }

    /**
     * 设置回调
     *
     * @param callback
     */
    public static void setCallBack(Callback callback) {
        CloudAppDispatcher.setCallback(callback);
    }

    /**
     * 切换开发环境（勿直接调用）
     *
     * @param cloudAppEnv
     */
    public static void setEnv(CloudAppEnv cloudAppEnv) {
        PlayerNetClient.setEnv(cloudAppEnv);
    }

    /**
     * 设置画质
     *
     * @param profile  画质
     */
    public static void setProfile(int profile) {
        CloudAppDispatcher.setProfileGroup(profile);
    }

    /**
     * 设置排队监听器
     *
     * @param listener 排队监听器
     */
    public static void setQueueListener(CloudAppQueueListener listener) {
        QueueManager.getInstance().setQueueListener(listener);
    }

    /**
     * 获取游戏串流唯一标识
     *
     * @return 游戏唯一标识
     */
    public synchronized static String share() {
        return AcsPlayerService.getInstance().getRoomSession();
    }

    /**
     * 启动云应用(用于包名与启动参数的方式启动)
     *
     * @param playerFragment
     * @param params         请求参数表(含accessToken，packageName,params)
     * @return 请求是否成功
     */
    public synchronized static boolean start(PlayerFragment playerFragment, Bundle params) {
        CloudAppDispatcher.configureSdk(params);
        // A default queue UI is installed only when no listener is set, so one set earlier through
        // setQueueListener is kept.
        if (QueueManager.getInstance().getQueueListener() == null) {
            setQueueListener(new CloudAppDefaultQueueUiListener());
        }
        if (playerFragment == null) {
            AcsPlayerService.getInstance().refreshAdminStatus();
        }

        // Launching goes through the queue manager; the return value is always true.
        QueueManager.getInstance().handleQueueRequest(playerFragment, params);
        return true;
    }

    /**
     * 发送消息到云端启动游戏
     *
     * @param gameId 游戏ID
     */
    public static void startGame(String gameId) {
        CloudAppDispatcher.sendCustomMessage(gameId);
    }

    /**
     * 启动云应用(用于包名与启动参数的方式启动)
     *
     * @param params 请求参数表
     * @return 请求是否成功
     */
    public synchronized static boolean startLauncher(PlayerFragment playerFragment, Bundle params) {
        // Adds the package info, then takes the same queue path as start.
        CloudAppDispatcher.putPackageInfo(params);
        return start(playerFragment, params);
    }

    /**
     * 停止播放
     */
    public synchronized static void stop() {
        // All synchronized statics here share the class lock, so init, join, start, stop, share
        // and downloadBackupFiles never run at the same time.
        AcsPlayerService.getInstance().stop();
    }

    /**
     * 获取版本
     *
     * @return 返回SDK版本及对应的acs版本，以\",\"分隔
     */
    public static String version() {
        // The result is "8.59," followed by the ACS SDK version.
        return "8.59," + AcsConfig.getSdkVersion();
    }

    /**
     * 初始化
     *
     * @param context     必填：上下文 {@link Context}
     * @param callback    必填：回调{@link Callback}
     * @param cloudAppEnv 云应用环境
     *                    见{@link CloudAppEnv}
     */
    public synchronized static void init(Context context, Callback callback,
                                         CloudAppEnv cloudAppEnv) {
        init(context, callback, cloudAppEnv, false);
    }

    /**
     * 初始化
     *
     * @param context     必填：上下文 {@link Context}
     * @param callback    必填：回调{@link Callback}
     * @param cloudAppEnv 必填：云应用环境
     *                    见{@link CloudAppEnv}
     * @param override    传给配置与日志初始化的开关
     */
    public synchronized static void init(Context context, Callback callback,
                                         CloudAppEnv cloudAppEnv, boolean override) {
        // Callback and environment are applied on every call, even after the one-time setup below.
        setCallBack(callback);
        setEnv(cloudAppEnv);
        //调用过一次，SDK反复调用没有意义
        if (!mInitOnce) {
            // The flag is set before setup, so if a later step throws, later calls do not retry
            // the setup.
            mInitOnce = true;

            //播放器数据初始化
            AppContextHolder.setContext(context);

            // override reaches AppConfig and logging before AppConfig.init runs.
            AppConfig.setOverride(override);
            LogcatHelper.applySerialProperty(override);

            // Player data is rooted in the app's external cache directory, or the internal one when
            // external storage is unavailable.
            File cacheDir = context.getExternalCacheDir();
            String rootPath = (cacheDir != null ? cacheDir : context.getCacheDir()).getAbsolutePath();
            PlayerFragment.initialize(true, false, true, false);
            AppConfig.init(context, rootPath);
            boolean remoteLoggerOn = false;
            // Remote logging is forced off after AppConfig.init, replacing whatever init set.
            AppConfig.getInstance().getConfig().remoteLoggerOn = remoteLoggerOn;
            FeatureAdapter.setFeature(0);
        }
        Log.i("CloudAppClient", "VERSION=" + version());
    }

    /**
     * 云游戏回调
     */
    public interface Callback {
        /**
         * 控制权确认信息回调
         *
         * @param message 控制权信息
         */
        void onAcquireCtrl(String message);

        /**
         * 退出提示
         */
        void onExitConfirm();

        void onExpiredTick(Activity player, long remainingTime);

        /**
         * 频道消息回调
         *
         * @param message
         */
        void onExtMessageReceived(Activity self, String message);

        /**
         * 错误回调
         *
         * @param code 错误码
         * @param msg  错误信息
         */
        void onFailure(int code, String msg);

        /**
         * 踢出回调
         *
         * @param msg 提示消息
         */
        void onKicked(String msg);

        /**
         * 自定义的按钮
         *
         * @param id 按钮的id
         */
        void onMenuOnClick(Activity player, int id);

        /**
         * 方向变化回调
         *
         * @param flag 方向标志
         */
        void onOrientationChange(int flag);

        /**
         * 支付回调
         *
         * @param message
         */
        void onPayment(Activity self, String message);

        /**
         * 画质回调
         *
         * @param quality 画质信息
         */
        void onProfileReceived(String quality);

        /**
         * 游戏资源包准备已完成
         *
         * @param roomSession 房间唯一标识
         */
        void onRestoreFilesDownloadComplete(String roomSession);

        /**
         * 游戏资源包错误回调
         *
         * @param data        业务资源包参数
         * @param roomSession 房间唯一标识
         * @param error       异常描述
         */
        void onRestoreFilesDownloadFailure(Bundle data, String roomSession, String error);

        /**
         * 租户信息回调
         *
         * @param message 租户信息
         */
        void onSlotsInfo(String message);

        /**
         * 启动播放回调
         */
        void onSuccess();

        /**
         * 云应用终止回调
         */
        void onTerminated();

        /**
         * 用户退出回调
         */
        void onUserExit();
    }
}
