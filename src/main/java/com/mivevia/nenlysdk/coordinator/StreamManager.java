/*
 * Drives one cloud-streaming call over WebRTC. start builds the peer-connection parameters from
 * permissions, the front camera and stored preferences, and creates the PeerConnectionClient.
 * startStreamClient wires a signalling SortcClient to that client, and sendMessage joins the room
 * under a ten-second timeout. As the event sink it forwards local descriptions and ICE candidates
 * to signalling, and turns an ICE or DTLS connect into a cancelled timeout plus periodic stats.
 * Close and error events go through release to at most one disconnect and one error callback per
 * beginSession, while latency comes from stats replies over the data channel.
 */
package com.mivevia.nenlysdk.coordinator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.mivevia.nenlysdk.MiveviaCloudGamingHelper;
import com.mivevia.nenlysdk.MiveviaSDKManager;
import com.mivevia.nenlysdk.StreamOptions;
import com.mivevia.nenlysdk.listener.ConnectResultListener;
import com.mivevia.nenlysdk.listener.ConnectStatsListener;
import com.mivevia.nenlysdk.listener.DataTransferListener;
import com.mivevia.nenlysdk.listener.DelayReportListener;
import com.mivevia.nenlysdk.listener.DisconnectListener;
import com.mivevia.nenlysdk.listener.ErrorDisconnectListener;
import com.mivevia.nenlysdk.listener.ICurrentVideoQualityListener;
import com.mivevia.nenlysdk.listener.ISessionChangeListener;
import com.mivevia.nenlysdk.listener.RequestOrientationListener;
import com.mivevia.nenlysdk.metrics.MetricsReporter;
import com.mivevia.nenlysdk.util.FirstFrameDelay;
import com.mivevia.nenlysdk.util.JsonUtils;
import com.mivevia.nenlysdk.util.LogUtils2;
import com.mivevia.nenlysdk.util.PreferenceHelper;
import com.mivevia.streaming.PeerConnectionClient;
import com.mivevia.streaming.RoomParams;
import com.mivevia.streaming.SortcClient;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

public class StreamManager implements PeerConnectionClient.PeerConnectionEvents {
    private static final String TAG = "f";

    // 客户端 session id，一个 session 定义为一次通话
    private String sessionId = "";

    // 信令服务客户端
    private SortcClient streamClient;
    // 视频流会话客户端
    private PeerConnectionClient connection;
    // 视频通话配置
    private PeerConnectionClient.PeerConnectionParameters config;

    //视频流会话状态监听器
    private ISessionChangeListener sessionChangeListener;
    // 信令服务连接结果监听器
    private ConnectResultListener connectResultListener;
    // 连接网络状态监听器
    private ConnectStatsListener connectStatsListener;
    // 数据传输监听器
    private DataTransferListener dataTransferListener;
    /**
     * The two listeners below fire at most once per session, gated by disconnectPending and
     * errorPending.
     */
    private DisconnectListener disconnectListener;
    private ErrorDisconnectListener errorDisconnectListener;
    // 当前视频质量监听器
    private ICurrentVideoQualityListener videoQualityListener;
    private DelayReportListener delayReportListener;
    private RequestOrientationListener orientationListener;

    /**
     * Text form of delayMs returned by getLatency; it keeps its last value and starts as 0ms.
     */
    private String latencyText = "0ms";
    /**
     * Latest positive sum of encode time and round-trip time in ms; while it is zero, reportDelay
     * sends nothing.
     */
    private int delayMs = 0;

    /**
     * Grows by 2 per sample and triggers a metrics report at 30, so a report goes out on every
     * 15th sample (0, 2, ... 30).
     */
    private int sampleCount = 0;

    // 定时采集统计数据的任务
    private ScheduledFuture<?> statsFuture;
    /**
     * Armed by beginSession and consumed by compareAndSet in notifyDisconnect, so the
     * DTLS-disconnect and peer-closed paths notify only once between them.
     */
    private final AtomicBoolean disconnectPending = new AtomicBoolean(false);
    /**
     * Same one-shot gate for notifyErrorDisconnect, shared by the ICE-disconnect and peer-error
     * paths.
     */
    private final AtomicBoolean errorPending = new AtomicBoolean(false);

    // 视频帧率
    private int frameRate = 12;
    //视频宽/高
    private int videoWidth = 1280;
    /**
     * videoWidth and videoHeight start as the requested capture size. configureFrontCamera
     * replaces them with the closest front-camera preview size before buildVideoConfig copies them
     * into the builder.
     */
    private int videoHeight = 720;
    /**
     * Frame rate asked of the front camera when choosing a preview fps range.
     */
    private int videoFps = 30;

    // 是否启用光感数据上报
    private boolean lightSensorEnabled = false;
    // 视频通话统计数据
    private final StreamOptions statsHolder = new StreamOptions();
    /**
     * Main-looper handler for two self-rescheduling loops. What 1 requests stats and is re-armed
     * by each latency sample; what 2 reports delay and is re-armed every second by reportDelay.
     * release sets it to null, which stops both loops and turns later samples into no-ops.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    requestStats();
                    break;
                case 2:
                    scheduleDelayReport();
                    break;
            }
        }
    };

    /**
     * Posted by sendMessage with a 10 s delay and removed by resetConnectTimeout once ICE or DTLS
     * connects; if it runs, the call is torn down and reported as failed.
     */
    Runnable timeoutTask = () -> onConnectTimeout();

    /**
     * Fed by parseStatsString. It first re-arms the next stats request 2 s out, so polling
     * continues even when the sample is zero. Example: encodeMs 8 and rttMs 42 give delayMs 50 and
     * latencyText "50ms".
     */
    private void onLatencySample(int encodeMs, int rttMs) {
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.sendEmptyMessageDelayed(1, 2000L);
            this.sampleCount += 2;
            int latency = encodeMs + rttMs;
            // A zero total, as when neither key was in the reply, keeps the previous latency and
            // does not advance toward a report.
            if (latency > 0) {
                delayMs = latency;
                latencyText = delayMs + "ms";
                if (this.sampleCount >= 30) {
                    this.sampleCount = 0;
                    reportLatency(encodeMs, rttMs, delayMs);
                }
            }
        }
    }

    /**
     * Time since the helper's end-connect timestamp is reported alongside the latency and its two
     * parts.
     */
    private void reportLatency(int encodeMs, int rttMs, int latency) {
        long now = System.currentTimeMillis();
        String packageName = MiveviaSDKManager.getManager().obtainCloudGamingConfig().getPackageName();
        long timeToAssignInstance = now - MiveviaCloudGamingHelper.getHelper().getEndConnectTimeStamp();
        MetricsReporter.getInstance().reportDelay(packageName, timeToAssignInstance, latency, encodeMs, 0, rttMs);
    }

    public StreamManager() {
    }

    /**
     * Sends audio and video only where permission is granted, and always receives both. Stored
     * preferences can then only switch on hardware encoding, low latency and a shared context, and
     * override size and fps.
     */
    private void buildVideoConfig(Context context) {
        boolean canAudioRecord = false;
        boolean canVideoRecord = false;
        // Below API 23 no runtime check is made, so both send flags stay false.
        if (Build.VERSION.SDK_INT >= 23) {
            canAudioRecord = (context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
            canVideoRecord = (context.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        }
        // configureFrontCamera also rewrites videoWidth and videoHeight, so it must run before the
        // builder reads them below.
        if (canVideoRecord) {
            // 有摄像头权限时，仅在前置摄像头可用时发送视频
            canVideoRecord = configureFrontCamera();
        }

        PeerConnectionClient.PeerConnectionParameters.Builder configBuilder = new PeerConnectionClient.PeerConnectionParameters.Builder();
        configBuilder.setSendVideo(canVideoRecord);
        configBuilder.setReceiveVideo(true);
        configBuilder.setTraceEnabled(false);
        configBuilder.setVideoWidth(videoWidth);
        configBuilder.setVideoHeight(videoHeight);
        configBuilder.setCaptureScale(1.0f);
        // Stays 0 unless the key_front_video_fps preference below holds a positive value.
        configBuilder.setFrameRate(0);
        // applyBitrate reads this back from config and applies it as the maximum video bitrate
        // after each local description.
        configBuilder.setVideoQuality(1000000);
        configBuilder.setVideoCodec("H264 High");
        // Software encoding by default; the preference below can turn hardware encoding on.
        configBuilder.setUseHwCodec(false);

        configBuilder.setFlexFec(true);
        configBuilder.setSendAudio(canAudioRecord);
        configBuilder.setReceiveAudio(true);
        configBuilder.setAudioSource2(1);
        configBuilder.setAudioStartBitrate(0);
        configBuilder.setUseCustomAudio(true);
        configBuilder.setReservedQ2(false);
        configBuilder.setReservedQ(true);
        configBuilder.setDisableAec(true);
        configBuilder.setReservedT(true);
        configBuilder.setDisableNs(true);
        configBuilder.setMinimizeResampling(true);
        configBuilder.setExtraConfig(null);
        configBuilder.setReservedX2(false);
        configBuilder.setNoHostIce(false);
        configBuilder.setTcpIce(true);
        configBuilder.setReservedX(false);
        configBuilder.setProxyEnabled(true);
        configBuilder.setVerboseLogging(false);
        configBuilder.setFrameDrop(false);
        configBuilder.setCloseAllFec(true);
        configBuilder.setProxyAllowed(true);
        configBuilder.setSharedContext(false);
        configBuilder.setLowLatency(false);

        // Each of these preferences only turns a feature on; a false or missing value keeps the
        // default set above.
        if (PreferenceHelper.getInstance(context).get("key_is_send_video_codec_hw_acceleration", false)) {
            configBuilder.setUseHwCodec(true);
        }

        if (PreferenceHelper.getInstance(context).get("key_is_enable_latency", false))
            configBuilder.setLowLatency(true);

        if (PreferenceHelper.getInstance(context).get("key_is_enable_shared_context", false)) {
            configBuilder.setSharedContext(true);
        }


        // Zero or negative stored values keep the earlier settings; for example, width 0 keeps the
        // camera-derived videoWidth.
        int fps = PreferenceHelper.getInstance(context).get("key_front_video_fps", 0);
        int width = PreferenceHelper.getInstance(context).get("key_front_video_width", 0);
        int height = PreferenceHelper.getInstance(context).get("key_front_video_height", 0);

        if (width > 0) {
            configBuilder.setVideoWidth(width);
        }
        if (height > 0) {
            configBuilder.setVideoHeight(height);
        }
        if (fps > 0) {
            configBuilder.setFrameRate(fps);
        }

        // config is read by createConnection and later by applyBitrate, so start must run before
        // either.
        config = configBuilder.build();
    }

    private void createConnection(Context context, EglBase eglBase) {
        // This object becomes the client's event sink, so every PeerConnectionEvents callback
        // below comes from this client.
        connection = new PeerConnectionClient(context, eglBase, config, this, 0, 0);

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // networkIgnoreMask is a bitmask of network adapter types that the factory leaves out.
        options.networkIgnoreMask = 1 << 4;
        connection.createFactory(options);
    }

    // 筛选视频相关的统计数据并上报
    private static void logStats(RTCStatsReport report) {
        try {
            StringBuilder stats = new StringBuilder();
            for (RTCStats stat : report.getStatsMap().values()) {
                // Keeps inbound video RTP entries and video track entries whose id contains
                // receiver or sender; audio and all other entries are dropped.
                if ((stat.getType().equals("inbound-rtp") && "video".equals(stat.getMembers().get("mediaType"))) ||
                        (stat.getType().equals("track") && "video".equals(stat.getMembers().get("kind")) && stat.getId().contains("receiver")) ||
                        (stat.getType().equals("track") && "video".equals(stat.getMembers().get("kind")) && stat.getId().contains("sender"))) {
                    stats.append(stat).append("\n");
                }
            }
            // An empty string is sent when no entry matched.
            MetricsReporter.getInstance().reportClientMetrics(stats.toString());
        } catch (Exception e) {
            Log.d(TAG, "Get stats failed.", e);
        }
    }

    // 远程音频请求
    private void handleRemoteAudioRequest(boolean enableAudio) {
        LogUtils2.logDebug(TAG, "handleForRemoteAudioReq: " + (enableAudio ? "true" : "false"));
        // Media index 0 is toggled for audio here and index 1 for the camera in
        // handleRemoteCameraRequest.
        connection.setMediaSendEnabled(0, enableAudio);
    }

    /**
     * Commands arrive as HwCtrlCmd followed by a numeric code. Codes 0 and 1 turn local audio
     * sending on and off, 2 and 3 do the same for the camera, and 4 and 5 gate light-sensor
     * reports. Other first tokens are ignored, while a missing or non-numeric code throws from the
     * array access or parseInt.
     */
    private void handleCommand(String[] params) {
        if (params[0].equals("HwCtrlCmd")) {
            int cmd = Integer.parseInt(params[1]);
            switch (cmd) {
                case 0:
                    handleRemoteAudioRequest(true);
                    break;
                case 1:
                    handleRemoteAudioRequest(false);
                    break;
                case 2:
                    handleRemoteCameraRequest(true);
                    break;
                case 3:
                    handleRemoteCameraRequest(false);
                    break;
                case 4:
                    lightSensorEnabled = true;
                    break;
                case 5:
                    lightSensorEnabled = false;
                    break;
                default:
                    LogUtils2.logError(TAG, "uprecognized cmd: " + cmd);
                    break;
            }
        }
    }

    // 远程摄像头请求
    private void handleRemoteCameraRequest(boolean enableCamera) {
        LogUtils2.logDebug(TAG, "handleForRemoteCameraReq: " + (enableCamera ? "true" : "false"));

        connection.setMediaSendEnabled(1, enableCamera);
    }

    /**
     * Returns the largest preview size that fits within width by height, else a fallback minimum.
     * Example: sizes 1920x1080, 1280x720 and 640x480 with a 1280x720 request give 1280x720. Only
     * 1920x1080 and 1600x1200 give 1920x1080, since 1600x1200 is not smaller in both dimensions.
     */
    private int[] findClosestPreviewSize(int width, int height, Camera.Parameters parameters) {
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

        // The list must be non-empty; its first entry seeds the fallback.
        int minWidth = previewSizes.get(0).width;
        int minHeight = previewSizes.get(0).height;
        int bestWidth = -1;
        int bestHeight = -1;

        for (Camera.Size size : previewSizes) {
            // 不超过请求分辨率的最大尺寸
            if (size.width <= width && size.height <= height && size.width >= bestWidth && size.height >= bestHeight) {
                bestWidth = size.width;
                bestHeight = size.height;
            }
            // 最小尺寸作为备选
            if (size.width < minWidth && size.height < minHeight) {
                minWidth = size.width;
                minHeight = size.height;
            }
        }
        if (bestWidth != -1) {
            minWidth = bestWidth;
            minHeight = bestHeight;
        }
        LogUtils2.logVerbose(TAG, "Requested resolution: (" + width + ", " + height + "). Closest match: " + "(" + minWidth + ", " + minHeight + ").");
        return new int[]{minWidth, minHeight};
    }

    /**
     * Camera fps ranges are scaled by 1000. Among ranges containing the desired rate it keeps the
     * narrowest, because the diff reduces to max minus min; if none contains it, the first range
     * stays. Example: 30 becomes 30000, and ranges [15000,30000] and [30000,30000] have widths
     * 15000 and 0, so the second wins.
     */
    private int[] selectFpsRange(int desiredFps, Camera.Parameters parameters) {
        List<int[]> supportedFpsRanges = parameters.getSupportedPreviewFpsRange();

        int[] closestRange = supportedFpsRanges.get(0);

        int minDiff = 1000000;
        int desiredFpsScaled = desiredFps * 1000;


        for (int[] range : supportedFpsRanges) {
            int minFps = range[0];
            int maxFps = range[1];
            if (minFps <= desiredFpsScaled && maxFps >= desiredFpsScaled) {
                int diff = (desiredFpsScaled - minFps) + (maxFps - desiredFpsScaled);
                if (diff < minDiff) {
                    closestRange = range;
                    minDiff = diff;
                }
            }
        }
        // frameRate keeps the chosen upper bound in whole fps, e.g. 30000 becomes 30.
        frameRate = closestRange[1] / 1000;
        return closestRange;
    }

    /**
     * Runs when ICE or DTLS connects. It cancels the connect timeout and enables the client's
     * stats with a 2000 ms period. After release, connection is null and it only logs.
     */
    private void resetConnectTimeout() {
        if (connection == null) {
            LogUtils2.logWarn(TAG, "Call is connected in closed or error state");
            return;
        }
        handler.removeCallbacks(timeoutTask);
        connection.setStatsEnabled(true, 2000);
    }

    private void notifyStats(StatsReport[] report) {
        if (connectStatsListener != null) {
            connectStatsListener.onStatsReady(report);
        }
    }

    /**
     * Runs reportDelay on the worker executor; reportDelay then re-arms itself through the handler
     * every second.
     */
    private void scheduleDelayReport() {
        Executor executor = ThreadExecutors.getExecutor();
        executor.execute(() -> reportDelay());
    }

    @Override
    public void onGameEvent(PeerConnectionClient peerConnectionClient, String event) {

    }

    @Override
    public void onClipboardText(PeerConnectionClient peerConnectionClient, String s) {

    }

    private void notifyOrientation(String orientation) {
        if (orientationListener != null) {
            orientationListener.requestOrientation(orientation);
        }
    }

    @Override
    public void onDtlsDisconnected(PeerConnectionClient peerConnectionClient) {
        // Posted to the main thread, like the other close and error paths, so release and the
        // listener callbacks run there.
        Handler mainHandle = ThreadExecutors.getMainHandler();
        mainHandle.post(() -> onConnectionClosed());
    }

    private void addIceCandidate(IceCandidate iceCandidate) {
        // After release clears streamClient, new local candidates are dropped.
        if (this.streamClient != null) {
            this.streamClient.sendLocalCandidate(iceCandidate);
        }
    }

    private void dispatchData(String data) {
        // The JSON payload becomes a map on the main thread before the listener receives it.
        final Map<String, String> dataMap = JsonUtils.fromJsonToMap(data);
        if (dataTransferListener != null) {
            dataTransferListener.onReceiveData(dataMap);
        }
    }

    @Override
    public void onInputEvent(PeerConnectionClient peerConnectionClient, PeerConnectionClient.InputEvent inputEvent) {

    }

    @Override
    public void onLocationUpdate(PeerConnectionClient peerConnectionClient, Location location) {

    }

    @Override
    public void onTouchStateChanged(PeerConnectionClient peerConnectionClient, String s) {

    }

    /**
     * Must run before startStreamClient, which hands this connection to the signalling client.
     */
    public PeerConnectionClient start(Context context, EglBase eglBase) {
        buildVideoConfig(context);

        createConnection(context, eglBase);
        return connection;
    }

    @Override
    public void onIceConnected(PeerConnectionClient peerConnectionClient) {
        // ICE connect and DTLS connect both cancel the timeout; whichever arrives first does it.
        Executor executor = ThreadExecutors.getExecutor();
        executor.execute(() -> retryConnect());
    }

    @Override
    public void onPeerConnectionError(String wrongMsg, PeerConnectionClient peerConnectionClient) {
        // A peer-connection error takes the release-then-error path; only the first error
        // notification per session reaches the listener.
        Handler mainHandler = ThreadExecutors.getMainHandler();
        mainHandler.post(() -> onRemoteError());
    }


    @Override
    public void onLogMessage(String s) {

    }

    @Override
    public void onDataChannelOpen(PeerConnectionClient peerConnectionClient) {

    }

    @Override
    public void onCustomCommand(PeerConnectionClient peerConnectionClient, String[] strings) {
        handleCommand(strings);
    }


    @Override
    public void onPeerConnectionClosing(PeerConnectionClient peerConnectionClient) {
    }


    @Override
    public void onIceDisconnected(PeerConnectionClient peerConnectionClient) {
        // ICE disconnect is treated as an error, not a normal close.
        Handler mainHandler = ThreadExecutors.getMainHandler();
        mainHandler.post(() -> onConnectionError());
    }


    @Override
    public void onRemoteAudioTrackAdded() {

    }

    @Override
    public void onIceCandidate2(IceCandidate iceCandidate, PeerConnectionClient peerConnectionClient) {
        Executor executor = ThreadExecutors.getExecutor();
        executor.execute(() -> addIceCandidate(iceCandidate));
    }

    @Override
    public void onLocalDescription(SessionDescription sessionDescription, PeerConnectionClient peerConnectionClient) {
        if (this.streamClient != null) {
            // The initiator flag decides whether the description goes out as an offer or an
            // answer.
            if (peerConnectionClient.iceConfig.initiator) {
                this.streamClient.sendOffer(sessionDescription);
            } else {
                this.streamClient.sendAnswer(sessionDescription);
            }
        }

        // The bitrate cap is applied off the callback thread, after signalling has been handed the
        // description.
        Executor executor = ThreadExecutors.getExecutor();
        executor.execute(() -> applyBitrate(peerConnectionClient));
    }

    /**
     * Data-channel messages carry a type tag before '>' (clientData, keycode, sensor, stats); each
     * sender does nothing while there is no connection.
     */
    public void sendClientData(String data) {
        if (connection != null) {
            connection.sendData("clientData>" + data);
        }
    }

    public void sendKeyCode(int keyCode) {
        if (connection != null) {
            connection.sendData("keycode>" + keyCode);
        }
    }

    public void setLocalAudioEnabled(boolean enable) {
        if (connection != null) {
            connection.setAudioEnabled(enable);
        }
    }

    public void reportLightSensor(float[] value) {
        // Sends only the first reading, and only after command 4 has enabled light-sensor reports.
        if (value != null && value.length > 0 && lightSensorEnabled) {
            if (connection == null) return;
            connection.sendData("sensor>light:" + value[0]);
        }
    }

    @Override
    public void onIceCandidatesRemoved2(IceCandidate[] iceCandidates, PeerConnectionClient peerConnectionClient) {
        // Removed candidates go out through signalling on the executor, like new ones.
        Executor executor = ThreadExecutors.getExecutor();
        executor.execute(() -> addIceCandidates(iceCandidates));
    }

    private void addIceCandidates(IceCandidate[] iceCandidates) {
        if (this.streamClient != null) {
            this.streamClient.sendCandidateRemovals(iceCandidates);
        }
    }

    @Override
    public void onStatsReport(StatsReport[] statsReports, PeerConnectionClient peerConnectionClient) {
        Handler mainHandler = ThreadExecutors.getMainHandler();
        mainHandler.post(() -> dispatchStats(statsReports));
    }

    private void dispatchStats(StatsReport[] statsReports) {
        notifyStats(statsReports);
    }

    private void handleStatsString(String s) {
        parseStatsString(s);
    }

    /**
     * The reply arrives through onStatsMessage and becomes a latency sample.
     */
    public void requestStats() {
        if (connection != null) {
            connection.sendData("stats>");
        }
    }

    public void onStop() {

    }

    @Override
    public void onClientData(PeerConnectionClient peerConnectionClient, String data) {
        // Logged on the client's callback thread, then parsed and dispatched on the main thread.
        LogUtils2.logDebug(TAG, "Recv msg [" + data + "]");
        Handler mainHandler = ThreadExecutors.getMainHandler();
        mainHandler.post(() -> dispatchData(data));
    }

    @Override
    public void onPeerConnectionClosed(PeerConnectionClient peerConnectionClient) {
        Handler mainHandler = ThreadExecutors.getMainHandler();
        mainHandler.post(() -> onRemoteClosed());
    }

    @Override
    public void onStatsMessage(PeerConnectionClient peerConnectionClient, String s) {
        // Latency is parsed on the executor while statsHolder is updated right away on the
        // callback thread.
        Executor executor = ThreadExecutors.getExecutor();
        executor.execute(() -> handleStatsString(s));
        statsHolder.configure(peerConnectionClient, s);
    }

    @Override
    public void onRotationChanged(PeerConnectionClient peerConnectionClient, String orientation) {
        // Besides notifying the orientation listener, a rotation triggers an immediate stats
        // request and starts the delay-report loop.
        Executor executor = ThreadExecutors.getExecutor();
        executor.execute(() -> notifyOrientation(orientation));
        if (connection != null) {
            connection.sendData("stats>");
        }
        scheduleDelayReport();
    }


    @Override
    public void onDtlsConnected(PeerConnectionClient peerConnectionClient) {
        Executor executor = ThreadExecutors.getExecutor();
        // The DTLS path also cancels the timeout, then reports first-frame delay when
        // FirstFrameDelay says it is due.
        executor.execute(() -> reconnect());

        if (FirstFrameDelay.checkFirstFrameDelay(System.currentTimeMillis())) {
            MetricsReporter.getInstance().reportFirstFrameDelay(MiveviaSDKManager.getManager().obtainCloudGamingConfig().getPackageName(), FirstFrameDelay.getFrameDelay());
        }
        // Collects metrics every 2 s with no initial delay; each call replaces statsFuture, and
        // release cancels the one stored.
        statsFuture = ThreadExecutors.getExecutor().scheduleWithFixedDelay(() -> collectStats(peerConnectionClient), 0, 2, TimeUnit.SECONDS);
    }


    private void reconnect() {
        resetConnectTimeout();
    }

    /**
     * It re-arms itself 1 s out before checking the delay, so the loop keeps running while delayMs
     * is still zero and merely skips the report.
     */
    private void reportDelay() {
        final Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 1000L);

            int delay = delayMs;
            if (delay <= 0) {
                return;
            }
            DelayReportListener listener = delayReportListener;
            if (listener != null) {
                listener.delayReport(delay);
            }
        }
    }

    /**
     * Runs on the main thread 10 s after sendMessage unless a connect event removed it. It closes
     * both clients but leaves the fields set and tells the result listener the connect failed.
     */
    private void onConnectTimeout() {
        if (connection != null) {
            connection.close();
        }
        if (streamClient != null) {
            streamClient.disconnect();
        }
        if (connectResultListener != null) {
            connectResultListener.onConnectFailed();
        }
    }

    private void applyBitrate(PeerConnectionClient peerConnectionClient) {
        // Non-positive qualities leave the bitrate untouched.
        if (config.videoQuality > 0) {
            LogUtils2.logDebug(TAG, "Set video maximum bitrate: " + config.videoQuality);
            peerConnectionClient.setVideoMaxBitrate(config.videoQuality);
        }
    }

    public PeerConnectionClient getConnection() {
        return connection;
    }

    private void configureFrameRate(Camera.Parameters parameters) {
        // Besides returning the range, selectFpsRange updates frameRate, which the log line
        // prints.
        int[] range = selectFpsRange(videoFps, parameters);
        LogUtils2.logDebug(TAG, "Fps MIN: " + range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + " FPS MAX: " + range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] + " mActualFramesPerSec: " + frameRate);
    }

    // 查找前置摄像头并匹配其帧率与分辨率
    private boolean configureFrontCamera() {
        // Returns true only when a front camera exists and opens. The camera is held just long
        // enough to read its parameters and then released. A false result turns off video sending
        // in buildVideoConfig.
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount == 0) {
            LogUtils2.logError(TAG, "Device does not have any cameras!");
            return false;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraId = -1;
        boolean foundFrontCamera = false;
        // The first front-facing camera in index order is used.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                foundFrontCamera = true;
                break;
            }
        }
        if (foundFrontCamera) {
            try {
                Camera camera = Camera.open(cameraId);
                Camera.Parameters parameters = camera.getParameters();
                configureFrameRate(parameters);

                int[] previewSize = findClosestPreviewSize(videoWidth, videoHeight, parameters);
                videoWidth = previewSize[0];
                videoHeight = previewSize[1];
                LogUtils2.logDebug(TAG, "mWidth: " + videoWidth + " mHeight: " + videoHeight);
                camera.release();
            } catch (Exception e) {
                LogUtils2.logError(TAG, e.toString());
                return false;
            }
        } else {
            LogUtils2.logError(TAG, "Device does not have any Front cameras!");
            return false;
        }

        return true;
    }

    /**
     * Reads comma-separated name:value pairs and takes googAvgEncodeMs and googRtt as integers;
     * other names are ignored and a missing key counts as 0. Example:
     * "googRtt:40,googAvgEncodeMs:12" gives 12 and 40, so delayMs becomes 52. A matching name with
     * no value or a non-integer value throws.
     */
    private void parseStatsString(String stats) {
        String[] statsNames = stats.split(",");
        int encodeLatency = 0;
        int rtt = 0;
        for (int i = 0; i < statsNames.length; i++) {
            String[] statsPair = statsNames[i].split(":");
            if (statsPair[0].equals("googAvgEncodeMs")) {
                encodeLatency = Integer.parseInt(statsPair[1]);
            } else if (statsPair[0].equals("googRtt")) {
                rtt = Integer.parseInt(statsPair[1]);
            }
        }
        onLatencySample(encodeLatency, rtt);
    }

    /**
     * Normal close: tear everything down, then notify the disconnect listener at most once per
     * session.
     */
    private void onConnectionClosed() {
        release();
        notifyDisconnect();
    }

    private void retryConnect() {
        resetConnectTimeout();
    }

    private void onConnectionError() {
        release();
        notifyErrorDisconnect();
    }

    /**
     * Formatting and reporting run through the helper's job runner instead of the stats callback.
     */
    private static void postStats(RTCStatsReport report) {
        MiveviaCloudGamingHelper.getHelper().postJob(() -> logStats(report));
    }


    public String getLatency() {
        return latencyText;
    }

    private void onRemoteClosed() {
        release();
        notifyDisconnect();
    }

    private void onRemoteError() {
        release();
        notifyErrorDisconnect();
    }

    private void notifySessionChange() {
        if (sessionChangeListener != null) {
            sessionChangeListener.onChange(sessionId);
        }
    }

    private void notifyDisconnect() {
        // compareAndSet consumes the flag even when no listener is set, so a later close in the
        // same session does nothing.
        if (disconnectPending.compareAndSet(true, false) && disconnectListener != null) {
            disconnectListener.onDisconnectListener();
        }
    }

    private void notifyErrorDisconnect() {
        if (errorPending.compareAndSet(true, false) && errorDisconnectListener != null) {
            errorDisconnectListener.onErrorDisconnectListener();
        }
    }

    /**
     * Scheduled every 2 s after DTLS connect. It requests a full RTC stats report only while the
     * key_is_send_metrics preference is on and the client has a peer connection.
     */
    private static void collectStats(PeerConnectionClient peerConnectionClient) {
        if (peerConnectionClient == null) return;
        PeerConnection peerConnection = peerConnectionClient.getPeerConnection();
        if (peerConnection != null) {
            Context context = MiveviaCloudGamingHelper.getHelper().getApplicationContext();
            if (context != null && PreferenceHelper.getInstance(context).get("key_is_send_metrics", false)) {
                peerConnection.getStats(report -> postStats(report));
            }
        }
    }

    //设置回调监听接口
    public void setErrorDisconnectListener(ErrorDisconnectListener listener) {
        this.errorDisconnectListener = listener;
    }

    public void setDisconnectListener(DisconnectListener listener) {
        this.disconnectListener = listener;
    }

    public void setConnectResultListener(ConnectResultListener listener) {
        this.connectResultListener = listener;
    }

    public void setVideoQualityListener(ICurrentVideoQualityListener listener) {
        this.videoQualityListener = listener;
        // statsHolder also receives this listener, since it is updated from the raw stats
        // messages.
        statsHolder.videoQualityListener = listener;
    }

    public void setSessionChangeListener(ISessionChangeListener listener) {
        this.sessionChangeListener = listener;
    }

    public void setConnectStatsListener(ConnectStatsListener listener) {
        this.connectStatsListener = listener;
    }

    public void setDataTransferListener(DataTransferListener listener) {
        this.dataTransferListener = listener;
    }

    public void setDelayReportListener(DelayReportListener listener) {
        this.delayReportListener = listener;
    }

    public void setRequestOrientationListener(RequestOrientationListener listener) {
        this.orientationListener = listener;
    }

    /**
     * Needs start to have run first, because it passes the current connection to the signalling
     * client; DTLS is disabled on that client.
     */
    public void startStreamClient(CameraPeerListener peerListener) {
        (streamClient = new SortcClient(peerListener)).setDtlsEnabled(false);
        streamClient.setClientId("1111111");
        streamClient.setConnectionContext(connection);
    }

    /**
     * Arms the 10 s connect timeout before connecting; without a signalling client it returns
     * without arming anything.
     */
    public synchronized void sendMessage(RoomParams roomParams) {
        if (streamClient == null) {
            return;
        }
        handler.postDelayed(timeoutTask, 10000);
        streamClient.connect(roomParams);
    }

    /**
     * Stops the metrics task, disconnects signalling, closes the peer connection, and clears the
     * handler with its queued messages and timeout. Each part is null-checked, so repeat calls
     * skip what is already cleared. The handler is not recreated, so the stats and delay loops
     * stay stopped for this instance.
     */
    public synchronized void release() {
        if (statsFuture != null) {
            statsFuture.cancel(false);
            statsFuture = null;
        }
        if (streamClient != null) {
            streamClient.disconnect();
            streamClient = null;
        }
        if (connection != null) {
            connection.close();
            connection = null;
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            handler.removeCallbacks(timeoutTask);
            handler = null;
        }
    }

    /**
     * Arms both one-shot notifications and assigns a fresh random session id, which also labels
     * statsHolder. The session listener hears about the id on the main thread. Without this call,
     * the disconnect and error listeners are never invoked.
     */
    public void beginSession() {
        disconnectPending.set(true);
        errorPending.set(true);
        sessionId = UUID.randomUUID().toString();
        statsHolder.label = sessionId;

        Handler mainHandler = ThreadExecutors.getMainHandler();
        mainHandler.post(() -> notifySessionChange());
    }

    /**
     * Stops capture and closes the peer connection but keeps the reference and the signalling
     * client; release is what clears them.
     */
    public void stopSession() {
        if (connection != null) {
            connection.stopVideoCapture();
            connection.close();
        }
    }
}
