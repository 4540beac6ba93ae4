/*
 * Runs an RTMP play session as two OkHttp WebSockets, with all delayed work posted to a
 * main-looper handler. start reads the parameters from a Bundle and hands the outcome to helper
 * objects. play, which in this file is reached only through access$6600, stores the session
 * values, resets the screen reconnect budget, opens both sockets and reports the play status to
 * the listener. The socket listeners reopen a failed socket only while it is still the one held in
 * mScreenSocket or mInputSocket, so replacing or nulling those fields is what stops stale
 * reconnects. The numbered static access methods let helper classes reach private members.
 */
package com.privilin.hmcp.rtmp.widgets;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.listeners.OnPlayerListener;
import com.privilin.hmcp.utils.StatusCallbackUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

/**
 * Cloud-play view of an RTMP stream. start() takes the play parameters; the view then opens the
 * screen socket (screenUrl) and the input socket (mVInputUrl) and reports its status to the
 * player listener as JSON ({"status":..,"data":..}). No video is decoded here: the view shows
 * nothing but its children.
 */
public class BaseRtmpVideoView extends FrameLayout {
    public static final String TAG = "BaseRtmpVideoView";
    /**
     * Delay before a failed socket is reopened; both socket listeners use it.
     */
    static final long RECONNECT_DELAY_MS = 2000L;
    static final int MAX_SCREEN_RECONNECT = 3;
    static final int STATUS_PLAY = 200;

    String mToken;
    String mAppName;
    String mVInputUrl;
    String screenUrl;
    OnPlayerListener mListener;
    /**
     * Runs reconnects and posted callbacks on the main looper; release clears everything queued on
     * it.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Package-private so the socket listeners can compare the failing socket against the current
     * one.
     */
    WebSocket mScreenSocket;
    WebSocket mInputSocket;
    private int mScreenReconnectCount;
    private boolean mChangingStream;
    private String mCloudId;
    private String mStreamUrl;
    private int mOrientation;
    private int mClientImeType;
    private String mExtraInfo;
    private float mSpeed;

    public BaseRtmpVideoView(Context context) {
        super(context);
    }

    public BaseRtmpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerListener(OnPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Takes the play parameters (cloudId, streamUrl, screenUrl, inputUrl, token, appName,
     * orientation, clientImeType, extraInfo) and starts playing once they are complete; without
     * a stream or screen address the start fails. A missing accelerometer is reported as a
     * sensor failure.
     */
    public void start(Bundle params) {
        mCloudId = params.getString("cloudId");
        mStreamUrl = params.getString("streamUrl");
        screenUrl = params.getString("screenUrl");
        mVInputUrl = params.getString("inputUrl");
        mToken = params.getString("token");
        mAppName = params.getString("appName");
        // Bundle.getInt yields 0 when the key is absent, so a missing orientation or IME type
        // reads as 0.
        mOrientation = params.getInt("orientation");
        mClientImeType = params.getInt("clientImeType");
        mExtraInfo = params.getString("extraInfo");
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // A missing accelerometer is reported but does not stop the start; the address check below
        // still runs.
        if (sensors == null || sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            new BaseRtmpVideoView$8(this).onSensorFailure("no accelerometer");
        }
        BaseRtmpVideoView$9 init = new BaseRtmpVideoView$9(this);
        // TextUtils.isEmpty treats null and an empty string alike, so an absent key fails the
        // start just as an empty address does.
        if (TextUtils.isEmpty(mStreamUrl) || TextUtils.isEmpty(screenUrl)) {
            init.fail("no stream or screen address");
        } else {
            init.success();
        }
    }

    public void release() {
        // Dropping queued callbacks removes pending reconnects. cancel still makes each socket
        // fail later, and because the fields are nulled, the listeners' identity check finds no
        // match and reopens nothing.
        mHandler.removeCallbacksAndMessages(null);
        if (mScreenSocket != null) {
            mScreenSocket.cancel();
            mScreenSocket = null;
        }
        if (mInputSocket != null) {
            mInputSocket.cancel();
            mInputSocket = null;
        }
    }

    void setChangeStreamStatus(boolean changing) {
        mChangingStream = changing;
    }

    /**
     * access$5708 post-increments and returns the old count. With MAX_SCREEN_RECONNECT at 3,
     * counts 0, 1 and 2 allow a reconnect and 3 refuses until play clears the count.
     */
    boolean canReconnectScreen() {
        return mScreenReconnectCount < MAX_SCREEN_RECONNECT;
    }

    private void play(String cloudId, String streamUrl, int orientation, int clientImeType, String appName,
                      String token, String extraInfo, float speed) {
        HmcpManager.getInstance().setCloudId(cloudId);
        mCloudId = cloudId;
        mStreamUrl = streamUrl;
        mOrientation = orientation;
        mClientImeType = clientImeType;
        mAppName = appName;
        mToken = token;
        mExtraInfo = extraInfo;
        mSpeed = speed;
        // Cleared before the sockets open, so failures of this session get the full reconnect
        // budget.
        mScreenReconnectCount = 0;
        // The screen address comes from the field set by start, not from a parameter, so this
        // relies on start having stored it.
        connectScreen(screenUrl);
        connectInput(mVInputUrl);
        // newWebSocket returns before the handshake, so this status is reported while both sockets
        // may still be connecting.
        reportStatus(StatusCallbackUtil.getCallbackData(STATUS_PLAY, streamUrl));
    }

    private void reportStatus(String data) {
        if (mListener != null) {
            mListener.onSceneChanged(data);
        }
    }

    private void connectScreen(String url) {
        // An empty address leaves any existing screen socket as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The old socket is cancelled and replaced, so its later failure no longer matches
        // mScreenSocket and is not reopened; connectInput keeps the same rule for mInputSocket.
        if (mScreenSocket != null) {
            mScreenSocket.cancel();
        }
        mScreenSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new BaseRtmpVideoView$7(this));
    }

    private void connectInput(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mInputSocket != null) {
            mInputSocket.cancel();
        }
        mInputSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new BaseRtmpVideoView$6(this));
    }

    /**
     * Static accessors for the numbered helper classes; each forwards to the private member it
     * names.
     */
    static void access$4800(BaseRtmpVideoView view, String url) {
        view.connectInput(url);
    }

    static int access$5708(BaseRtmpVideoView view) {
        return view.mScreenReconnectCount++;
    }

    static void access$5800(BaseRtmpVideoView view, String url) {
        view.connectScreen(url);
    }

    static void access$6000(BaseRtmpVideoView view, String data) {
        view.reportStatus(data);
    }

    static String access$6100(BaseRtmpVideoView view) {
        return view.mCloudId;
    }

    static String access$6200(BaseRtmpVideoView view) {
        return view.mStreamUrl;
    }

    static int access$6300(BaseRtmpVideoView view) {
        return view.mOrientation;
    }

    static int access$6400(BaseRtmpVideoView view) {
        return view.mClientImeType;
    }

    static String access$6500(BaseRtmpVideoView view) {
        return view.mExtraInfo;
    }

    static void access$6600(BaseRtmpVideoView view, String cloudId, String streamUrl, int orientation,
                            int clientImeType, String appName, String token, String extraInfo, float speed) {
        view.play(cloudId, streamUrl, orientation, clientImeType, appName, token, extraInfo, speed);
    }
}
