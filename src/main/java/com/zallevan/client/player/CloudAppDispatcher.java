/*
 * Bridges a streaming player SDK to one registered client callback. configureSdk sets SDK options
 * and auth options before a session starts. Player events go through the post methods as
 * main-looper messages, and messageCallback routes each message code to a notify or report method
 * that calls the callback. Two shared flags, cleared by resetState, let the session-end trace and
 * the failure callback happen at most once until the next configure or success. Stats strings
 * become JSON that also carries the resolution last cached by parseResolution.
 */
package com.zallevan.client.player;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.zallevan.client.api.CloudAppBizType;
import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.player.retry.RetryHelper;
import com.quamedex.dfhwcloud.R;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.adapter.AcsInputEx;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.acsdk.adapter.FeatureAdapter;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.acsdk.core.Slot;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.LogHelper;

import app.player.AppConfig;
import app.player.ExtendHandler;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so an instance is useful only for the two dispatch methods, which pass a
 * null activity.
 */
public final class CloudAppDispatcher {
    /**
     * Runs on the main looper and routes each message code to its handler. It always returns
     * false, so Handler's own handleMessage also runs.
     */
    private static final Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // With no callback registered, the message is dropped before any handler runs,
            // including the profile and resolution handlers that only cache or report.
            if (CloudAppDispatcher.getCallback() == null) {
                return false;
            }
            switch (msg.what) {
                case 30003: {
                    CloudAppDispatcher.handlePaymentMessage(null, (String) msg.obj);
                    break;
                }
                case 30004: {
                    // Messages posted through postExpiredTick carry the value boxed as a Long, so
                    // this cast matches that sender.
                    CloudAppDispatcher.notifyExpiredTick(null, (Long) msg.obj);
                    break;
                }
                case 30002: {
                    // postFailure puts the code in arg1 and the message in obj, and this line
                    // reads them back in that layout.
                    CloudAppDispatcher.reportFailure(msg.arg1, (String) msg.obj);
                    break;
                }
                case 1206: {
                    CloudAppDispatcher.handleProfileObject(msg.obj);
                    break;
                }
                case 30000: {
                    CloudAppDispatcher.notifySuccess();
                    break;
                }
                case 30001: {
                    CloudAppDispatcher.notifyTerminated();
                    break;
                }
                case 30005: {
                    CloudAppDispatcher.notifySlotsInfo((String) msg.obj);
                    break;
                }
                case 30006: {
                    CloudAppDispatcher.notifyAcquireCtrl((String) msg.obj);
                    break;
                }
                case 1208: {
                    CloudAppDispatcher.parseResolution(msg.obj.toString());
                    break;
                }
                case 1210: {
                    // toFlag passes only 0 and 1 through, so any other arg1 reaches the callback
                    // as 0.
                    CloudAppDispatcher.notifyOrientationChange(CloudAppDispatcher.toFlag(msg.arg1));
                    break;
                }
                case 1217: {
                    CloudAppDispatcher.requestExitConfirm();
                    break;
                }
                case 1201: {
                    Object message = msg.obj;
                    int code = msg.arg1;
                    // Only arg1 1204 becomes an error. handleError then decides between retrying
                    // and posting a failure. Any other code in this message is only logged.
                    if (1204 == code) {
                        CloudAppDispatcher.handleError(5021017, AppContextHolder.getContext().getResources().getString(R.string.background_timeout));
                    } else {
                        LogHelper.info("CloudAppClientInternal", String.format("===handleTermination code is %s , message is %s== retrying is %s  setup state is %s ", code, message, RetryHelper.getInstance().isRetrying(), AcsPlayerService.getInstance().isConnected()));
                    }
                    break;
                }
            }
            return false;
        }
    };
    /**
     * Bound to the main looper, so every posted event reaches the callback on the UI thread,
     * whatever thread posted it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper(), messageCallback);
    /**
     * Build.MODEL values listed here get video-decode optimisation switched off in configureSdk.
     */
    private static final List<String> disableVdecModels = new ArrayList<String>() {
        {
            add("YAL-AL10");
        }
    };
    /**
     * Single static listener. setCallback replaces it, and null turns off all notifications.
     */
    private static CloudAppClient.Callback callback;
    /**
     * Cached by parseResolution and added to every parsed stats object. resetState does not clear
     * it, so it carries across sessions.
     */
    private static String resolution;
    /**
     * Set after the first endSession trace so that later failures in the same session don't end it
     * again.
     */
    private static volatile AtomicBoolean failureReported = new AtomicBoolean(false);
    /**
     * Set once a failure or user-exit callback has fired. It blocks further failure callbacks and
     * is required before onTerminated is delivered.
     */
    private static volatile AtomicBoolean callbackFailed = new AtomicBoolean(false);

    /**
     * The bundle must be non-null because it is written to directly. A null bizType is stored as
     * NORMAL.
     */
    public static void configureSdk(Bundle bundle, CloudAppBizType bizType) {
        // Clears the once-only flags and retry state so a new session can report its own failure.
        resetState();
        AppConfig.setVersion(CloudAppClient.version());
        AcsConfigEx.setSockType(1, 1);
        AcsConfigEx.setSockType(2, 1);
        if (disableVdecModels.contains(Build.MODEL)) {
            LogHelper.info("CloudAppClientInternal", String.format("special device is %s , disable vdecOptimize", Build.MODEL));
            AcsConfigEx.setVdecOptimize(0);
        }
        if (bizType == null) {
            bizType = CloudAppBizType.NORMAL;
        }
        bundle.putInt("bizType", bizType.getValue());
        // The aspect chosen here can be overridden below to 1 when app_extras asks for keepalive.
        AcsConfigEx.setFrameAspect(AppUtils.getAspectRatioType());
        AcsConfigEx.setDefaultProfileGroup(3);
        String options = bundle.getString("app_extras", "");
        if (!TextUtils.isEmpty(options)) {
            try {
                final JSONObject opts = new JSONObject(options);
                // Malformed app_extras JSON only prints a stack trace. The raw string is still
                // encoded and used as the auth options below.
                if (opts.optBoolean("app_keepalive", false)) {
                    AcsConfigEx.setFrameAspect(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no extras supplied, a fixed JSON object is used so that the auth options are
            // never empty.
            options = "{\"auth\":\"cloudapp\"}";
        }
        // NO_WRAP keeps the Base64 text on one line with no newline characters.
        options = Base64.encodeToString(options.getBytes(), Base64.NO_WRAP);
        LogHelper.info("CloudAppClientInternal", "setInnerConfig options is " + options);
        setAuthConfig("cloudapp", options);
    }

    public static void configureSdk(Bundle bundle) {
        configureSdk(bundle, null);
    }

    /**
     * A null bundle is ignored.
     */
    public static void putPackageInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.putString("pkgName", "android");
        bundle.putString("config", "");
    }

    public static void setCallback(CloudAppClient.Callback cb) {
        callback = cb;
    }

    public static CloudAppClient.Callback getCallback() {
        return callback;
    }

    public static final class Flags {
        public static boolean enabledByDefault = true;
        public static boolean overridden = false;
    }

    public static void setInputMode(int mode) {
        AcsInputEx.injectKeyAll(mode);
    }

    public static void postFailure(int code, String message) {
        // arg2 is filled with -1 and is not read by the handler.
        handler.obtainMessage(30002, code, -1, message).sendToTarget();
    }

    public static void postSlotsInfo(String jsonPayload) {
        handler.obtainMessage(30005, jsonPayload).sendToTarget();
    }

    public static void setAuthConfig(String feature, String options) {
        // An empty or null feature clears both cached auth keys instead of storing a partial pair.
        if (TextUtils.isEmpty(feature)) {
            AcsConfig.nativeCacheSet("_auth_feature", null);
            AcsConfig.nativeCacheSet("_auth_args", null);
        } else {
            AcsConfig.nativeCacheSet("_auth_feature", feature);
            AcsConfig.nativeCacheSet("_auth_args", options);
        }
    }

    public static void resetState() {
        failureReported.set(false);
        callbackFailed.set(false);
        RetryHelper.getInstance().reset();
    }

    /**
     * With an activity, the callback runs at once on the calling thread. Without one, the tick is
     * posted to the main thread and delivered with a null activity.
     */
    public static void notifyExpired(Activity activity, long expired) {
        if (activity != null) {
            CloudAppDispatcher.notifyExpiredTick(activity, expired);
        } else {
            CloudAppDispatcher.postExpiredTick(expired);
        }
    }

    /**
     * Same split as notifyExpired: direct call with an activity, otherwise posted and delivered
     * with a null activity.
     */
    public static void notifyPayment(Activity activity, String orderInfo) {
        if (activity != null) {
            CloudAppDispatcher.handlePaymentMessage(activity, orderInfo);
        } else {
            CloudAppDispatcher.postPaymentMessage(orderInfo);
        }
    }

    public void dispatchPayment(String orderInfo) {
        notifyPayment(null, orderInfo);
    }

    public void dispatchExpiredTick(long expired) {
        notifyExpired(null, expired);
    }

    /**
     * The reporter is called even when parsing gives null. The callback gets the JSON text only
     * when parsing succeeded and a callback is set.
     */
    public static void handleProfileJson(String stat) {
        JSONObject json = parseStats(stat);
        ProfileReporter.getInstance().report(json);
        if (json != null && CloudAppDispatcher.getCallback() != null) {
            CloudAppDispatcher.getCallback().onProfileReceived(json.toString());
        }
    }
//字符串转json
    public static JSONObject parseStats(String stats) {
        if (TextUtils.isEmpty(stats)) {
            return null;
        }
        // Both connection labels are renamed to one key, rtt. The replacement covers the whole
        // string, values included.
        stats = stats.replace("wifi", "rtt").replace("4g", "rtt");
        String[] entries = stats.split(",");
        JSONObject json = new JSONObject();
        for (String entry : entries) {
            if (-1 == entry.indexOf(":")) {
                continue;
            }
            // Only the first two parts are kept, so "a:b:c" stores b. An entry like "key:" splits
            // into one part, and the index error below skips it.
            String[] elements = entry.split(":");
            try {
                String key = elements[0].replace(" ", "");
                // All spaces are removed from keys and values, not just those at the ends.
                String value = elements[1].replace(" ", "");
                if ("raw".equals(key)) {
                    continue;
                }
                if ("fps".equals(key)) {
                    // The fps value is truncated, not rounded: "59.8" becomes "59".
                    int idx = value.indexOf(".");
                    if (-1 != idx) {
                        value = value.substring(0, idx);
                    }
                }
                if ("rtt".equals(key)) {
                    // Collects every digit in the value and doubles that number, so "20ms" becomes
                    // "40ms". With no digits, parseInt throws and the value stays unchanged.
                    String prefix = value.replaceAll("\\D", "");
                    try {
                        int num = Integer.parseInt(prefix);
                        value = value.replace(prefix, String.valueOf(num * 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                json.putOpt(key, value);
            } catch (Exception e) {
                continue;
            }
        }
        // Added after the loop, so it replaces any "resolution" key that came from the stats
        // string.
        if (!TextUtils.isEmpty(resolution)) {
            try {
                json.putOpt("resolution", resolution);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static void acquireRoomCtrl() {
        AcsPlayer.nativeRoomAcquireCtrl();
    }

    public static void setProfileGroup(int group) {
        // only profile groups 0..3 are accepted
        if (group >= 0 && group <= 3) {
            AcsConfigEx.nativeSetProfileGroup(group);
        }
    }

    public static boolean isPlayerActive() {
        return AcsPlayerService.getInstance().isActive();
    }

    public static String getSlotInfo() {
        JSONObject slotJson = new JSONObject();
        Slot slot = FeatureAdapter.getInstance().getSlot();
        try {
            slotJson.putOpt("uid", slot.uid);
            slotJson.putOpt("id", slot.id);
            slotJson.putOpt("admin", slot.admin);
            // Turned into a boolean that is true only when perm_control equals 1.
            slotJson.putOpt("enableControl", slot.perm_control == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return slotJson.toString();
    }

    /**
     * Expects player.profile.video with at least three comma-separated fields. For example
     * "h264,1280,720" gives "1280x720". A missing object or too few fields throws, the exception
     * is caught, and the old cached value stays.
     */
    public static void parseResolution(String resolutionMsg) {
        try {
            JSONObject message = new JSONObject(resolutionMsg);
            JSONObject player = message.optJSONObject("player");
            JSONObject profile = player.optJSONObject("profile");
            String video = profile.optString("video");
            String[] params = video.split(",");
            resolution = String.format("%sx%s", params[1], params[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendToPlayer(int msgId, Object object) {
        AcsPlayerService.getInstance().sendMessage(msgId, object);
    }

    public static void sendInputBytes(byte[] data, int len) {
        AcsInputEx.sendInputBytes(data, len);
    }

    public static void sendExtMessage(String string) {
        ExtendHandler.sendCloudAppMessage(string);
    }

    public static void sendCustomMessage(String options) {
        ExtendHandler.startGame(options);
    }

    /**
     * The payload is wrapped as {"type":…, "data":…} before being handed to ExtendHandler.
     */
    public static void sendTypedMessage(String type, JSONObject data) {
        try {
            JSONObject message = new JSONObject();
            message.put("type", type);
            message.put("data", data);
            ExtendHandler.sendExtraMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendIntArray(int... params) {
        ExtendHandler.grantRoomControl(params);
    }

    public static void handleError(int code, String message) {
        // The code is recorded before the retry checks below are run.
        RetryHelper.getInstance().markErrorCode(code);
        // No failure is posted while the code is retryable and retries remain, or while a retry is
        // already running. Only otherwise is the failure posted and the player paused.
        if (RetryHelper.getInstance().isRetryableCode(RetryHelper.getInstance().getLastErrorCode()) && RetryHelper.getInstance().canRetry()) {
        } else if (RetryHelper.getInstance().isRetrying()) {
        } else {
            postFailure(code, message);
            AcsPlayerService.getInstance().setPaused(true);
        }
    }

    public static void postPaymentMessage(String orderInfo) {
        handler.obtainMessage(30003, orderInfo).sendToTarget();
    }

    public static void postExpiredTick(long expired) {
        handler.obtainMessage(30004, expired).sendToTarget();
    }

    public static void postSuccess() {
        handler.obtainMessage(30000).sendToTarget();
    }

    public static void postTerminated() {
        handler.obtainMessage(30001).sendToTarget();
    }

    public static void postAcquireCtrl(String payload) {
        handler.obtainMessage(30006, payload).sendToTarget();
    }

    private static void handleProfileObject(Object obj) {
        if (obj == null) {
            return;
        }
        String json = obj.toString();
        handleProfileJson(json);
    }

    private static void dispatchFailure(int code, String message) {
        // Synchronized on the class so the read-then-set of both flags can't interleave between
        // threads.
        synchronized (CloudAppDispatcher.class) {
            if (!failureReported.get()) {
                AcsTracer.getInstance().endSession(code,message);
                failureReported.set(true);
            }
            if (CloudAppDispatcher.getCallback() == null || callbackFailed.get()) {
                return;
            }
            LogHelper.info("CloudAppClientInternal", String.format("===doCallbackFailure code is %s , message is %s== retrying is %s state is %s", code, message, RetryHelper.getInstance().isRetrying(), AcsPlayerService.getInstance().isConnected()));
            // This code is delivered as onUserExit instead of onFailure, and it also sets
            // callbackFailed.
            if (5021008 == code) {
                CloudAppDispatcher.getCallback().onUserExit();
            } else {
                // While connected, it returns before callbackFailed is set, so a later failure can
                // still reach the callback.
                if (AcsPlayerService.getInstance().isConnected()) {
                    LogHelper.info("CloudAppClientInternal", "setup state  no handle , code is " + code);
                    return;
                }
                if (callbackFailed.get()) {
                    return;
                }
                LogHelper.info("CloudAppClientInternal", String.format("mCallback.onFailure code is %s message is %s callback is %s", code, message, CloudAppDispatcher.getCallback()));
                CloudAppDispatcher.getCallback().onFailure(code, message);
            }
            callbackFailed.set(true);
        }
    }

    private static void notifyExitConfirm() {
        if (CloudAppDispatcher.getCallback() == null) {
            return;
        }
        CloudAppDispatcher.getCallback().onExitConfirm();
    }

    private static void notifySlotsInfo(String info) {
        if (CloudAppDispatcher.getCallback() == null) {
            return;
        }
        CloudAppDispatcher.getCallback().onSlotsInfo(info);
    }

    private static void notifyAcquireCtrl(String payload) {
        if (CloudAppDispatcher.getCallback() == null) {
            return;
        }
        CloudAppDispatcher.getCallback().onAcquireCtrl(payload);
    }

    static void requestExitConfirm() {
        CloudAppDispatcher.notifyExitConfirm();
    }

    private static void notifyExpiredTick(Activity activity, long expired) {
        if (CloudAppDispatcher.getCallback() == null) {
            return;
        }
        CloudAppDispatcher.getCallback().onExpiredTick(activity, expired);
    }

    private static void notifyOrientation(int direction) {
        if (CloudAppDispatcher.getCallback() == null) {
            return;
        }
        CloudAppDispatcher.getCallback().onOrientationChange(direction);
    }

    private static void notifySuccess() {
        // A successful start clears both flags, so failures after it are traced and reported
        // again.
        resetState();
        LogHelper.info("CloudAppClientInternal", "======= doCallbackSuccess begin======");
        if (CloudAppDispatcher.getCallback() == null) {
            return;
        }
        CloudAppDispatcher.getCallback().onSuccess();
        LogHelper.info("CloudAppClientInternal", "======= doCallbackSuccess end======");
    }

    static void notifyOrientationChange(int direction) {
        notifyOrientation(direction);
    }

    private static void notifyTerminated() {
        // Fires only after a failure or user-exit callback has already been delivered in this
        // session.
        if (CloudAppDispatcher.getCallback() == null || !callbackFailed.get()) {
            return;
        }
        CloudAppDispatcher.getCallback().onTerminated();
    }

    private static void handlePaymentMessage(Activity activity, String orderInfo) {
        if (CloudAppDispatcher.getCallback() == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(orderInfo);
            final String message = jsonObject.optString("message");
            final String action = jsonObject.optString("action");
            // optString returns "" for a missing action, so such messages take the default branch.
            switch (action) {
                case "cpPayment": {
                    // Payment actions get the whole orderInfo string, while other actions get only
                    // its "message" field. A missing field arrives as "".
                    CloudAppDispatcher.getCallback().onPayment(activity, orderInfo);
                    break;
                }
                default: {
                    CloudAppDispatcher.getCallback().onExtMessageReceived(activity, message);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void reportFailure(int code, String message) {
        CloudAppDispatcher.dispatchFailure(code, message);
    }

    /**
     * Any value other than 0 or 1 maps to 0.
     */
    public static int toFlag(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
        }
        return 0;
    }

    public static Handler.Callback getMessageCallback() {
        return messageCallback;
    }

}
