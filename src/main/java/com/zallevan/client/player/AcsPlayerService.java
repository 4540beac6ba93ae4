/*
 * Singleton that runs a streaming player session on top of PlayerDaemon. startPlayer picks the
 * start or join connection path from the "method" parameter, stores the parameters in the
 * PlayerNetClient and hands them to the base daemon. Player events come back through the
 * PlayerCallback overrides and handlePlayerError. Depending on whether the net client reports a
 * customized setup, they become either Message objects sent to the callback handler or
 * CloudAppDispatcher calls. Errors pass through postError and showError, and handleRecordSaved
 * turns them into client-facing codes. On termination RetryHelper decides between replaying the
 * last attempt and posting the end; requestRetry schedules retryTask, which relaunches from the
 * stored parameters.
 */
package com.zallevan.client.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zallevan.client.api.CloudAppConst;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.player.queue.QueueManager;
import com.zallevan.client.player.retry.RetryHelper;
import com.zallevan.client.player.ui.AcsPlayerActivity;
import com.quamedex.dfhwcloud.R;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.ExecutorHelper;
import com.cylara.utils.HttpHelper;
import com.cylara.utils.LogHelper;

import app.perf.frame.ChatMessage;
import app.perf.frame.PlayerCallback;
import app.perf.frame.PlayerDaemon;
import app.player.AppConfig;
import app.util.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class AcsPlayerService extends PlayerDaemon
        implements PlayerCallback {

    /**
     * Instance used only on the customized branch (dispatchPayment, dispatchExpiredTick); every
     * other dispatcher call in this class goes through static methods.
     */
    private final CloudAppDispatcher playerHelper = new CloudAppDispatcher();

    /**
     * Bound to the main looper, so once refreshAdminStatus installs it as the callback handler,
     * callback messages are delivered on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the session parameters stored by the connect methods, which doRetry, putRoomSession
     * and getRoomSession read back. Its isCustomized and isFastLaunch answers choose between the
     * message path and the dispatcher path.
     */
    private final PlayerNetClient configHelper = new PlayerNetClient();
    /**
     * Set by player codes 14 (true) and 13 (false) and by setPaused. When true, postError also
     * runs the termination handling.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);

    /**
     * Posted on workHandler only by requestRetry, which removes any earlier copy first, so at most
     * one retry is pending at a time.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            // A retry skipped here is not rescheduled; it runs again only if requestRetry is
            // called again.
            if (isAudioOn()) {
                LogHelper.info("AcsPlayerService", " retry paused ");
                return;
            }
            // Clears every queued callback message and re-initializes the player before
            // relaunching. The reconnect message is sent afterwards so this clearing does not
            // remove it.
            getInstance().cancelPendingRetry(true);
            doRetry();
            sendMessage(CloudAppConst.CLOUD_APP_MSG_START_RECONNECT, null);
        }
    };

    /**
     * Handles player code 11. In a plain setup the raw text goes out as message 11; in a
     * customized setup it goes to dispatchPayment instead.
     */
    private void showShownNotice(String msg) {
        LogHelper.info("onExtMessage", "=======onExtMessage=======" + msg);
        if (!configHelper.isCustomized()) {
            sendMessage(11, msg);
        } else {
            playerHelper.dispatchPayment(msg);
        }
    }

    /**
     * The Message carries two ints in arg1/arg2 and no obj, for example audio on/off as 1/0, or a
     * display id.
     */
    private void sendMessageWithArgs(int messageId, int arg1, int arg2) {
        Message message = Message.obtain(null, messageId, arg1, arg2);
        sendCallbackMessage(message);
    }

    /**
     * Forces "pkgs" to "android", stores the arguments and joins the room before the base player
     * starts with the parameters read back from configHelper. Any exception is reported through
     * postError, and the method then returns false. The log line records how long startPlayer took
     * and the current retry count.
     */
    private boolean connectByJoin(Context context, Bundle args) {
        try {
            args.putString("pkgs", "android");
            configHelper.setParams(args);
            configHelper.joinRoom(context);
            long timeStart = System.currentTimeMillis();
            LogHelper.info("AcsPlayerService", " joinConnect  begin = " + timeStart);
            boolean available = super.startPlayer(configHelper.getParams());
            long timeEnd = System.currentTimeMillis();
            LogHelper.info("AcsPlayerService", String.format(
                    "joinConnect is %s ,  retry count %s ，cost is %s ", timeEnd,
                    RetryHelper.getInstance().getRetryCount(),
                    timeEnd - timeStart));
            return available;
        } catch (Exception e) {
            e.printStackTrace();
            postError(e);
        }
        return false;
    }

    /**
     * Sends a Message with no payload through the callback handler after delay milliseconds.
     */
    private void sendDelayedMessage(int messageID, long delay) {
        Message msg = Message.obtain(null, messageID, null);
        sendCallbackMessageDelayed(msg, delay);
    }

    /**
     * Copies "pkgName" into "pkgs". When "useQueue" is false (it defaults to true), startStreaming
     * runs before the player starts; otherwise the player starts directly. Exceptions go to
     * postError and the method returns false.
     */
    private boolean connectByStart(Context context, Bundle args) {
        try {
            args.putString("pkgs", args.getString("pkgName"));
            configHelper.setParams(args);
            boolean isUseQueue = args.getBoolean("useQueue", true);
            if (!isUseQueue) {
                configHelper.startStreaming(context);
            }
            long timeStart = System.currentTimeMillis();
            LogHelper.info("AcsPlayerService", " startConnect  begin = " + timeStart);
            boolean available = super.startPlayer(configHelper.getParams());
            long timeEnd = System.currentTimeMillis();
            LogHelper.info("AcsPlayerService", String.format(
                    "endConnect is %s ,  retry count %s ，cost is %s ", timeEnd,
                    RetryHelper.getInstance().getRetryCount(),
                    timeEnd - timeStart));
            return available;
        } catch (Exception e) {
            e.printStackTrace();
            postError(e);
        }
        return false;
    }

    /**
     * The raw text is saved with a synchronous commit before it is parsed, so it is stored even if
     * it is not valid JSON. In that case the parse throws, both message 1209 and postSlotsInfo are
     * skipped, and the exception is only printed. Message 1209 is sent only when the parsed "code"
     * is 2101.
     */
    private void handleSlotsInfo(String message) {
        try {
            AppConfig.getPreferences().edit().putString("slots_info", message).commit();
            JSONObject retObj = new JSONObject(message);
            if (2101 == retObj.optInt("code")) {
                LogHelper.info("onSlotsInfo", retObj.toString());
                sendMessage(1209, retObj);
            }
            CloudAppDispatcher.postSlotsInfo(message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The only instance comes from InstanceHolder. Class initialization creates it lazily on the
     * first getInstance call and guarantees a single instance across threads.
     */
    private AcsPlayerService() {
    }

    private static class InstanceHolder {
        protected static final AcsPlayerService INSTANCE = new AcsPlayerService();
    }

    public static AcsPlayerService getInstance() {
        return AcsPlayerService.InstanceHolder.INSTANCE;
    }

    private boolean isNotPaused() {
        return !paused.get();
    }

    void setPaused(boolean isPaused) {
        paused.set(isPaused);
    }

    /**
     * Copies the stored parameters into a new Bundle, so setting "method" to "start" does not
     * change configHelper's copy. A session that first joined is therefore retried through the
     * start path.
     */
    private void doRetry() {
        Bundle params = new Bundle();
        params.putAll(configHelper.getParams());
        LogHelper.info("AcsPlayerService", "doRetry IN");
        String userId = params.getString("userId");
        String token = params.getString("token");
        params.putString("method", "start");
        launchPlayer(params);
    }

    /**
     * First resets the session and clears the retry state. If the last error code is retryable and
     * RetryHelper still allows a retry, the last attempt is replayed; otherwise the termination is
     * posted and RetryHelper is reset. For example, a non-retryable code always ends the session
     * even when retries remain. Exceptions are swallowed.
     */
    private void handleTerminated() {
        try {
            resetSession();
            RetryHelper.getInstance().setRetryState(false);
            int retryCode = RetryHelper.getInstance().getLastErrorCode();
            boolean isRetry = RetryHelper.getInstance().isRetryableCode(retryCode) &&
                    RetryHelper.getInstance().canRetry();
            LogHelper.info("AcsPlayerService", "============onTerminated " +
                    " retrying ============" + isRetry +
                    " errCode  == " + retryCode);
            if (!isRetry) {
                CloudAppDispatcher.postTerminated();
                RetryHelper.getInstance().reset();
            } else {
                RetryHelper.getInstance().retryLast();
            }
        } catch (Exception e) {
//            ignore
        }
    }

    private void handlePlayerProfile(String msg) {
        CloudAppDispatcher.postAcquireCtrl(msg);
    }

    @Override
    protected void releasePlayer() {
        super.releasePlayer();
    }

    @Override
    protected void setupPlayer() {
        super.setupPlayer();
    }

    @Override
    protected void resetPlayback() {
        // Besides the base reset, this stops the queue and the ExpiredTimer so neither keeps
        // running after playback resets.
        super.resetPlayback();
        QueueManager.getInstance().stopQueue();
        ExpiredTimer.getInstance().stop();
    }

    /**
     * Every stop (退出 through requestExit, the player screen's end, the host's stop) also leaves the
     * access server's queue, which ends the session there.
     */
    @Override
    public void stop() {
        super.stop();
        QueueManager.getInstance().quitQueue(false);
    }

    public void refreshAdminStatus() {
        // After this call, callbacks are delivered on the main thread.
        setCallbackHandler(mainHandler);
    }

    /**
     * Cancels any pending retry, terminates the player, then schedules a fresh one. For example,
     * calls with delays 1000 and then 3000 leave a single retry, running 3000 ms after the second
     * call.
     */
    public void requestRetry(int errCode, long delay) {
        LogHelper.info("AcsPlayerService", String.format(
                " errCode %s  request retry , delay is %s", errCode, delay));
        workHandler.removeCallbacks(retryTask);
        terminatePlayer(false);
        workHandler.postDelayed(retryTask, delay);
    }

    protected void sendMessage(int messageId, Object message) {
        Message msg = Message.obtain(null, messageId, message);
        sendCallbackMessage(msg);
    }

    @Override
    public void onPlaybackTick() {
    }

    @Override
    public void onChatMessage(ChatMessage chatMessage) {
    }


    /**
     * The delay is boxed into a Long as message 5012 in a plain setup; in a customized setup it
     * goes to dispatchExpiredTick.
     */
    public void reportLatency(long delay) {
        if (!configHelper.isCustomized()) {
            sendMessage(5012, delay);
        } else {
            playerHelper.dispatchExpiredTick(delay);
        }
    }

    /**
     * An AcsPlayerException supplies its own code; any other exception is reported as
     * CLOUD_APP_RET_CODE_INTERNAL_ERROR. Delivery happens 200 ms later on workHandler and is
     * dropped if no callback handler exists at that moment. While paused, the termination handling
     * runs before the error is shown.
     */
    public void postError(final Exception e) {
        int errorCode = CloudAppConst.CLOUD_APP_RET_CODE_INTERNAL_ERROR;
        if (e instanceof AcsPlayerException) {
            AcsPlayerException ace = (AcsPlayerException) e;
            errorCode = ace.getCode();
        }
        final int code = errorCode;
        final String msg = e.getMessage();
        workHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callbackHandler != null) {
                    if (!isNotPaused()) {
                        handleTerminated();
                    }
                    showError(code, msg);
                }
            }
        }, 200);
    }

    /**
     * Uploads on an ExecutorHelper thread so the caller is not blocked; a failure is only printed.
     */
    public void sendLogAsync(final JSONObject json) {
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    configHelper.uploadProfileTrace(AppContextHolder.getContext(), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAudioStateChanged(boolean isAudioOn) {
        // Audio on is sent as arg1 1 and audio off as arg1 0 in message 1203.
        sendMessageWithArgs(1203, isAudioOn ? 1 : 0, 0);
    }

    /**
     * Same pattern as sendLogAsync, but calls uploadTrace.
     */
    public void sendReportAsync(final JSONObject retStr) {
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    configHelper.uploadTrace(AppContextHolder.getContext(), retStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPlayerReady() {
        // A failure in postSuccess is ignored, so message 1202 still goes out 100 ms later.
        try {
            CloudAppDispatcher.postSuccess();
        } catch (Exception e) {
//            ignore
        }
        sendDelayedMessage(1202, 100);
    }

    @Override
    public void onStreamSample(int streamID, StreamSample sample) {
    }

    public void putRoomSession(Bundle parms) {
        // Copies the stored room session, or "" when none is set, into the caller's bundle before
        // restoring backup files from it.
        parms.putString("roomSession", configHelper.getParams().getString("roomSession", ""));
        AppUtils.restoreBackupFiles(parms);
    }

    @Override
    protected void showError(int code, String msg) {
        LogHelper.info("AcsPlayerService", " STATE == " + state +
                " code is " + code + " msg is " + msg);
        // If no message is found for the code, the fallback is a localized message keyed by the
        // code as a string. The same final text goes to the base showError and to
        // handleRecordSaved.
        String errMessage = AppUtils.getErrorMessage(code, msg);
        AcsTracer.getInstance().setOriginalCode(code);
        if (TextUtils.isEmpty(errMessage)) {
            errMessage = AppUtils.getLocalizedMessage(String.valueOf(code), msg);
        }
        super.showError(code, errMessage);
        handleRecordSaved(code, errMessage);
    }

    /**
     * Passing null removes every pending callback and message from the callback handler. The
     * player is then re-initialized with this service as its callback.
     */
    public void cancelPendingRetry(boolean isCancel) {
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
        initPlayer(this, null);
    }

    /**
     * Runs on every startPlayer call. It caches the default i18n config off the calling thread.
     */
    public void refreshConfigAsync() {
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                configHelper.cacheDefaultI18n(AppContextHolder.getContext());
            }
        });
    }

    public void flushHandler() {
        // The method does nothing when no work handler exists.
        if (workHandler == null) {
            return;
        }
        workHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public Looper getHandlerLooper() {
        // Returns null while no work handler exists.
        return workHandler == null ? null : workHandler.getLooper();
    }

    public String getRoomSession() {
        // Gives the stored room session only while playing, otherwise "".
        return isPlaying() ? configHelper.getParams().getString("roomSession", "") : "";
    }

    @Override
    public void onDisplayChanged(int displayId) {
        sendMessageWithArgs(1210, displayId, 0);
    }

    @Override
    public void onTerminated() {
        handleTerminated();
    }

    /**
     * Caches msg as i18n config on an executor thread.
     */
    public void handleChatMessage(final String msg) {
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                configHelper.cacheI18nConfig(AppContextHolder.getContext(), msg);
            }
        });
    }

    public void sendStopRequest() {
        sendMessage(5009, 0);
    }

    /**
     * True only when the base state equals 1; the state is logged on each call.
     */
    boolean isConnected() {
        LogHelper.info("AcsPlayerService", "state is " + state);
        return state == 1;
    }

    /**
     * Resets the dispatcher state and sets the HTTP signing key from "secretKey" before any
     * request is made. Any other method value, null included, is reported as -1000, the code
     * handleRecordSaved maps to CLOUD_APP_RET_CODE_INVALID_PARAMS.
     */
    @Override
    protected boolean startPlayer(Bundle params) {
        CloudAppDispatcher.resetState();
        Context context = AppContextHolder.getContext();
        String method = params.getString("method");
        HttpHelper.setSignKey(params.getString("secretKey"));
        refreshConfigAsync();
        if ("start".equals(method)) {
            return connectByStart(context, params);
        } else if ("join".equals(method)) {
            return connectByJoin(context, params);
        } else {
            showErrorRes(-1000, R.string.invalid_params);
        }
        return false;
    }

    public void notifyExpired() {
        if (!configHelper.isCustomized()) {
            // In a plain setup the code 5021006 goes out as a message; in a customized setup the
            // dispatcher gets it with the expired_end text.
            sendMessage(5021006, 0);
        } else {
            CloudAppDispatcher.handleError(5021006, AppContextHolder.getContext()
                    .getString(R.string.expired_end));
        }
    }

    @Override
    protected void handlePlayerError(int trackId, int errorId, AcsPlayer.AcsArgs errInfo) {
        // Code 6 with value 1009 returns before the base handler runs and reports admin_lost. Any
        // other code 6 continues to the base handler and the switch like every other code.
        if (errInfo.code == 6) {
            AcsTracer.getInstance().setTrackId(errorId);
            int errorCode = errInfo.value;
            if (errorCode == 1009) {
                showErrorRes(errorCode, R.string.admin_lost);
                return;
            }
        }
        super.handlePlayerError(trackId, errorId, errInfo);
        switch (errInfo.code) {
            case -992:
                showErrorRes(errInfo.code, R.string.poor_network);
                break;
            case 13:
                paused.set(false);
                break;
            case 14:
                paused.set(true);
                break;
            case 2101:
                handleSlotsInfo(errInfo.msg);
                break;
            case 20:
                sendMessage(1206, errInfo.msg);
                break;
            case 11:
                showShownNotice(errInfo.msg);
                break;
            case 2103:
                handlePlayerProfile(errInfo.msg);
                break;
            // In a customized or fast-launch setup the text goes out as message 5; otherwise the
            // player screen opens with the stored parameters. In both cases the tracer records
            // playing.
            case 5:
                boolean isCustomized = configHelper.isCustomized();
                boolean isFastLaunch = configHelper.isFastLaunch();
                if (isCustomized || isFastLaunch) {
                    sendMessage(5, errInfo.msg);
                } else {
                    AcsPlayerActivity.start(configHelper.getParams());
                }
                AcsTracer.getInstance().recordPlaying();
                break;
        }
    }

    // Maps player termination codes to the client's error codes.
    void handleRecordSaved(int code, String errMessage) {
        // Several player codes share one client code: -999 and -993 both become CONNECT_FAIL, and
        // 1012 and 1014 both become STRM_SERVICE_BUSY. Exceptions thrown by the dispatcher are
        // swallowed.
        try {
            LogHelper.info("AcsPlayerService", "uiPostTermination CODE is " + code);
            switch (code) {
                case -1000:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_PARAMS, errMessage);
                    break;
                case -999:
                case -993:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_CONNECT_FAIL, errMessage);
                    break;
                case 2:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_DROP_LINE, errMessage);
                    break;
                case 17:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_USER_EXIT, errMessage);
                    break;
                case 1001:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_VERSION, errMessage);
                    break;
                case 60110017:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_GAME_MAINTENANCE, errMessage);
                    break;
                case 1003:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_GAME_NOT_FOUND, errMessage);
                    break;
                case 1004:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_GAME_LAUNCH_FAIL, errMessage);
                    break;
                case 10001:
                    CloudAppDispatcher.handleError(5021010, errMessage);
                    break;
                case 10002:
                    CloudAppDispatcher.handleError(5021012, errMessage);
                    break;
                case -995:
                case -994:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_HEARTBEAT_TIMEOUT, errMessage);
                    break;
                case 1006:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_TOKEN, errMessage);
                    break;
                case 1007:
                case 1008:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_STRM_SERVER_ERROR, errMessage);
                    break;
                case 1009:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_ADMIN_EXIT, errMessage);
                    break;
                case 1011:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_DUPLICATE_USER, errMessage);
                    break;
                case 1012:
                case 1014:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_STRM_SERVICE_BUSY, errMessage);
                    break;
                case 1013:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_KICKED, errMessage);
                    break;
                case 60110013:
                    CloudAppDispatcher.handleError(5021013, errMessage);
                    break;
                case 60110014:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_CONNECTION, errMessage);
                    break;
                case 60110015:
                    CloudAppDispatcher.handleError(CloudAppConst.CLOUD_APP_RET_CODE_GAME_DISCONTINUED, errMessage);
                    break;
                default:
                    // A code with no mapping passes through unchanged, with its text localized
                    // again by code.
                    CloudAppDispatcher.handleError(code, AppUtils.getLocalizedMessage(String.valueOf(code), errMessage));
            }
        } catch (Exception ignore) {
        }
    }


}
