package com.quamedex.gamecloud;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zallevan.client.api.CloudAppClient;
import com.zallevan.client.api.CloudAppConst;
import com.zallevan.client.api.CloudAppEnv;
import com.zallevan.client.player.AcsPlayerService;
import com.zallevan.client.player.CloudAppDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a game on a cloud phone through the cloud-app client (com.zallevan.client) and hands its
 * events to a CloudGameCallback.
 * <p>
 * The QQ login of the game and the VPN settings travel to the cloud phone in the launch
 * parameter "app_extras" (JSON). The cloud phone reports its VPN as an extra message
 * {"action":"vpn","status":1,"ip":"..."} (status 1 is success). Production uses the cluster
 * environment; debug builds (isRelease false) use the local one.
 */
public final class CloudGameSdk {

    /**
     * Error code reported when the game does not start within START_TIMEOUT_MS.
     */
    public static final int ERROR_START_TIMEOUT = 100010;
    /**
     * 120_000 ms: two minutes from the start call until the timeout fires.
     */
    private static final long START_TIMEOUT_MS = 120_000L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static CloudGameCallback callback;
    private static String gamePackage;
    /**
     * started decides what onFailure means: before it a start failure, after it the end of the
     * game.
     */
    private static boolean started;
    private static boolean guest;

    /**
     * Fires only if onSuccess has not come first; it stops the client and reports
     * ERROR_START_TIMEOUT.
     */
    private static final Runnable startTimeout = () -> {
        // Read once, because release may clear callback meanwhile.
        CloudGameCallback cb = callback;
        if (cb != null && !started) {
            CloudAppClient.stop();
            cb.onGameStartFailure(ERROR_START_TIMEOUT, "start timeout");
        }
    };

    private CloudGameSdk() {
    }

    public static void startGame(Activity activity, String openId, String aToken, String pToken, String pf,
                                 String pfKey, String qqNumber, boolean isGuest, String gamePack,
                                 boolean isRelease, CloudGameCallback gameCallback) {
        JSONObject extras = loginExtras(openId, aToken, pToken, pf, pfKey, qqNumber, isGuest);
        launch(activity, gamePack, isRelease, extras, gameCallback);
    }

    public static void startGameWithVpn(Activity activity, String openId, String aToken, String pToken,
                                        String pf, String pfKey, String qqNumber, boolean isGuest,
                                        String gamePack, boolean isRelease, boolean isForceVpn,
                                        boolean useVpn, String host, int port, String password,
                                        CloudGameCallback gameCallback) {
        JSONObject extras = loginExtras(openId, aToken, pToken, pf, pfKey, qqNumber, isGuest);
        // Without useVpn the host, port, password and force values are not sent and no "vpn" key
        // is added.
        if (useVpn) {
            JSONObject vpn = new JSONObject();
            put(vpn, "host", host);
            put(vpn, "port", port);
            put(vpn, "password", password);
            put(vpn, "force", isForceVpn);
            put(extras, "vpn", vpn);
        }
        launch(activity, gamePack, isRelease, extras, gameCallback);
    }

    /**
     * Stops the game, if any, closes its player screen and forgets the callback. Safe to call more than once.
     */
    public static void release() {
        // Cancel the timeout first, so an old start cannot fail the next one.
        handler.removeCallbacks(startTimeout);
        // Acts only while a callback is held; a second call finds it null and does nothing more.
        if (callback != null) {
            callback = null;
            if (AcsPlayerService.getInstance().isPlaying()) {
                CloudAppDispatcher.sendToPlayer(1200, null); // MSGID_PLAYER_EXIT: its player screen closes
            }
            CloudAppClient.stop();
        }
    }

    private static JSONObject loginExtras(String openId, String aToken, String pToken, String pf,
                                          String pfKey, String qqNumber, boolean isGuest) {
        JSONObject extras = new JSONObject();
        // A guest sends only "auth":"guest"; the QQ fields go only with "auth":"qq".
        put(extras, "auth", isGuest ? "guest" : "qq");
        if (!isGuest) {
            put(extras, "openid", openId);
            put(extras, "atoken", aToken);
            put(extras, "ptoken", pToken);
            put(extras, "pf", pf);
            put(extras, "pfkey", pfKey);
            put(extras, "qq", qqNumber);
        }
        return extras;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number; here it becomes
            // unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    private static void launch(Activity activity, String gamePack, boolean isRelease, JSONObject extras,
                               CloudGameCallback gameCallback) {
        // Any earlier game is stopped and its callback dropped, so only the latest start gets
        // events.
        release();
        callback = gameCallback;
        gamePackage = gamePack;
        // guest is read back from the extras, so it always matches what was sent.
        guest = "guest".equals(extras.optString("auth"));
        started = false;
        CloudAppClient.init(activity.getApplicationContext(), clientCallback,
                isRelease ? CloudAppEnv.PRO_CLUSTER : CloudAppEnv.LOCAL);
        Bundle params = new Bundle();
        params.putString(CloudAppConst.CLOUD_APP_LAUNCH_KEY_PKG_NAME, gamePack);
        params.putString(CloudAppConst.CLOUD_APP_LAUNCH_KEY_APP_EXTRAS, extras.toString());
        // Armed before start, so an onSuccess that comes at once can still cancel it.
        handler.postDelayed(startTimeout, START_TIMEOUT_MS);
        CloudAppClient.start(null, params);
    }

    private static void onVpnMessage(String message) {
        CloudGameCallback cb = callback;
        if (cb == null || TextUtils.isEmpty(message)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            if ("vpn".equals(json.optString("action"))) {
                // Any status other than 1, or none, counts as failure; a missing ip gives null.
                cb.onCloudMessage(json.optInt("status") == 1 ? CloudMessageType.VPN_SUCCESS
                        : CloudMessageType.VPN_FAILURE, json.optString("ip", null));
            }
        } catch (JSONException e) {
            // not a VPN report
        }
    }

    private static final CloudAppClient.Callback clientCallback = new CloudAppClient.Callback() {
        @Override
        public void onSuccess() {
            CloudGameCallback cb = callback;
            // Set even without a callback, so a later failure is never reported as a start
            // failure.
            started = true;
            handler.removeCallbacks(startTimeout);
            if (cb != null) {
                // Only a guest start opens a cloud phone on its own; its report closes the screen.
                if (guest) {
                    cb.onGameCloudOpenSuccess();
                }
                cb.onGameStartSuccess(gamePackage, CloudAppClient.getDeviceId(), CloudAppClient.share());
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            handler.removeCallbacks(startTimeout);
            // Once the game has started, a failure (the trial's end, ...) is the game's end.
            if (callback != null && started) {
                callback.onTerminated();
            } else if (callback != null) {
                callback.onGameStartFailure(code, msg);
            }
        }

        @Override
        public void onTerminated() {
            if (callback != null) {
                callback.onTerminated();
            }
        }

        @Override
        public void onKicked(String msg) {
            if (callback != null) {
                callback.onTerminated();
            }
        }

        @Override
        public void onUserExit() {
            if (callback != null) {
                callback.onGameExit();
            }
        }

        @Override
        public void onExitConfirm() {
            // A user exit and a confirmed exit both report onGameExit.
            if (callback != null) {
                callback.onGameExit();
            }
        }

        @Override
        public void onExtMessageReceived(Activity self, String message) {
            onVpnMessage(message);
        }

        // The remaining events are not used.
        @Override
        public void onAcquireCtrl(String message) {
        }

        @Override
        public void onExpiredTick(Activity player, long remainingTime) {
        }

        @Override
        public void onMenuOnClick(Activity player, int id) {
        }

        @Override
        public void onOrientationChange(int flag) {
        }

        @Override
        public void onPayment(Activity self, String message) {
        }

        @Override
        public void onProfileReceived(String quality) {
        }

        @Override
        public void onRestoreFilesDownloadComplete(String roomSession) {
        }

        @Override
        public void onRestoreFilesDownloadFailure(Bundle data, String roomSession, String error) {
        }

        @Override
        public void onSlotsInfo(String message) {
        }
    };
}
