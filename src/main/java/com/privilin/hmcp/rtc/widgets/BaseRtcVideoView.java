package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.ContronResult;
import com.privilin.hmcp.beans.GetSwitchStreamTypeResult;
import com.privilin.hmcp.cloud.video.bean.DownloadTransferData;
import com.privilin.hmcp.listeners.OnPlayerListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.SpeedGather;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONObject;

/**
 * Cloud-play view of an RTC stream. It keeps two WebSockets to the cloud: the screen socket
 * (screenUrl, reconnected up to MAX_SCREEN_RECONNECT times) and the input socket (mVInputUrl).
 * Messages from the input socket go to the player listener; a JSON message whose "type" is
 * "contronResult" or "streamType" is answered by the view itself. No video is decoded here: the
 * view shows nothing but its children.
 */
public class BaseRtcVideoView extends FrameLayout {
    public static final String TAG = "BaseRtcVideoView";
    static final long RECONNECT_DELAY_MS = 2000L;
    static final int MAX_SCREEN_RECONNECT = 3;

    String mToken;
    String mAppName;
    String mVInputUrl;
    String screenUrl;
    OnPlayerListener mListener;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();
    WebSocket mScreenSocket;
    WebSocket mInputSocket;
    private int mScreenReconnectCount;
    private int mClientImeType;
    private float mSpeed;
    private String mPlayAddress;
    private OnStreamTypeChangeListener mStreamTypeChangeListener;
    private DownloadTransferData.Provider mTransferDataProvider;

    public BaseRtcVideoView(Context context) {
        super(context);
    }

    public BaseRtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerListener(OnPlayerListener listener) {
        mListener = listener;
    }

    public void setOnStreamTypeChangeListener(OnStreamTypeChangeListener listener) {
        mStreamTypeChangeListener = listener;
    }

    public void setTransferDataProvider(DownloadTransferData.Provider provider) {
        mTransferDataProvider = provider;
    }

    public void setClientImeType(int clientImeType) {
        mClientImeType = clientImeType;
    }

    /**
     * Starts playing: the token and cloud id are kept, and both sockets are opened.
     */
    public void play(String cloudId, String token, String screenUrl, String inputUrl) {
        HmcpManager.getInstance().setCloudId(cloudId);
        mToken = token;
        this.screenUrl = screenUrl;
        mVInputUrl = inputUrl;
        mScreenReconnectCount = 0;
        mHandler.post(new BaseRtcVideoView$4(this));
        connectInputServer(inputUrl);
    }

    /**
     * Sends a text to the app in the cloud over the input socket; false when it is not open.
     */
    public boolean sendMessage(String text) {
        return mInputSocket != null && mInputSocket.send(text);
    }

    /**
     * Closes both sockets and drops pending reconnects; their addresses go too, so that the failure
     * callbacks of the closed sockets reconnect nothing.
     */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        screenUrl = null;
        mVInputUrl = null;
        resetState();
    }

    void connectWsServer(String url) {
        if (url == null) {
            return;
        }
        if (mScreenSocket != null) {
            mScreenSocket.cancel();
        }
        mScreenSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new BaseRtcVideoView$8(this));
    }

    private void connectInputServer(String url) {
        if (url == null) {
            return;
        }
        if (mInputSocket != null) {
            mInputSocket.cancel();
        }
        mInputSocket = mClient.newWebSocket(new Request.Builder().url(url).build(), new BaseRtcVideoView$7(this));
    }

    /**
     * Asks the cloud over the input socket which stream type to switch to; the answer arrives as a
     * "streamType" message.
     */
    void getSwitchStreamTypeResult() {
        sendMessage("{\"type\":\"getStreamType\"}");
    }

    void resetState() {
        if (mScreenSocket != null) {
            mScreenSocket.cancel();
            mScreenSocket = null;
        }
        if (mInputSocket != null) {
            mInputSocket.cancel();
            mInputSocket = null;
        }
    }

    /**
     * Reconnects both sockets after delayMs, which picks up a refreshed token.
     */
    void refreshStoken(int delayMs, String reason) {
        LogUtils.i(TAG, "refreshStoken in " + delayMs + " ms: " + reason);
        mHandler.postDelayed(() -> play(HmcpManager.getInstance().getCloudId(), mToken, screenUrl, mVInputUrl), delayMs);
    }

    /**
     * A message of the input socket, on the main thread.
     */
    void onInputMessage(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String type = json.optString("type");
            if ("contronResult".equals(type)) {
                new BaseRtcVideoView$12(this).getContronResult(mGson.fromJson(text, ContronResult.class));
                return;
            }
            if ("streamType".equals(type)) {
                new BaseRtcVideoView$13(this).getSwitchStremTypeResult(mGson.fromJson(text, GetSwitchStreamTypeResult.class));
                return;
            }
        } catch (Exception e) {
            // not JSON: a plain message for the listener
        }
        if (mListener != null) {
            mListener.onMessage(text);
        }
    }

    boolean canReconnectScreen() {
        return mScreenReconnectCount < MAX_SCREEN_RECONNECT;
    }

    static OnStreamTypeChangeListener access$7100(BaseRtcVideoView view) {
        return view.mStreamTypeChangeListener;
    }

    static HmcpManager access$7200(BaseRtcVideoView view) {
        return HmcpManager.getInstance();
    }

    static int access$7300(BaseRtcVideoView view) {
        return view.mClientImeType;
    }

    static DownloadTransferData.Provider access$7400(BaseRtcVideoView view) {
        return view.mTransferDataProvider;
    }

    static DownloadTransferData.Provider access$7500(BaseRtcVideoView view) {
        return view.mTransferDataProvider;
    }

    /**
     * Keeps the address of the switched stream.
     */
    static void access$7600(BaseRtcVideoView view, String address) {
        view.mPlayAddress = address;
    }

    static void access$4900(BaseRtcVideoView view, float value, SpeedGather speedGather) {
        speedGather.add(value);
        view.mSpeed = speedGather.average();
    }

    static float access$5000(BaseRtcVideoView view) {
        return view.mSpeed;
    }

    static void access$5300(BaseRtcVideoView view, String url) {
        view.connectInputServer(url);
    }

    static int access$6208(BaseRtcVideoView view) {
        return view.mScreenReconnectCount++;
    }
}
