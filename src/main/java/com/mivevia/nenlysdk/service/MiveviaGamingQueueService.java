/*
 * Runs the queue-and-allocate flow for a cloud game session, started by allocate(). allocate()
 * first makes sure server URLs are known. fetchConfig() then posts device details to the config
 * endpoint and stores the returned flags in preferences, and whatever the outcome,
 * retryConfigLater() schedules requestAllocation() 500 ms later. requestAllocation() posts to the
 * start endpoint and hands the parsed reply to handleStartResponse() on the handler. That method
 * either reports success and calls connectToInstance(), or reports the queue position and polls
 * again after 5 s. Network callbacks are moved onto the handler, and the destroyed flag stops new
 * start requests once the service is gone.
 */
package com.mivevia.nenlysdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.mivevia.nenlysdk.MiveviaCloudGamingHelper;
import com.mivevia.nenlysdk.MiveviaSDKManager;
import com.mivevia.nenlysdk.concurrent.HttpClientManager;
import com.mivevia.nenlysdk.coordinator.ServerEnvManager;
import com.mivevia.nenlysdk.entity.ConfigResponse;
import com.mivevia.nenlysdk.entity.HelloUserRequest;
import com.mivevia.nenlysdk.entity.StartResponse;
import com.mivevia.nenlysdk.entity.UserConfig;
import com.mivevia.nenlysdk.listener.AllocateResultListener;
import com.mivevia.nenlysdk.metrics.MetricsReporter;
import com.mivevia.nenlysdk.util.JsonUtils;
import com.mivevia.nenlysdk.util.NetworkUtils;
import com.mivevia.nenlysdk.util.PreferenceHelper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <pre>
 *     desc   : 排队服务
 * </pre>
 */
public class MiveviaGamingQueueService extends Service {

    /**
     * The what code of the only message ServiceHandler acts on: each one sends a new start
     * request, and removing it cancels a pending queue poll.
     */
    private static final int MSG_REQUEST_ALLOCATE = 153;

    /**
     * Set by allocate() and read from the handler and the HTTP callbacks; when it is null, results
     * reach no one.
     */
    private AllocateResultListener allocateListener;
    private ServiceHandler handler;
    /**
     * Zero until setScreenSize() is called, so a request built before that sends screen_res 0x0.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set only in onDestroy(). requestAllocation() and handleStartResponse() check it, so neither
     * sends a request nor handles a start reply after destruction.
     */
    private boolean destroyed;

    /**
     * Builds the query appended to the start URL: user id, fixed channel main, build fields and
     * fixed version strings, e.g. userId u1 gives ?userid=u1&channel=main&device=...
     */
    private String buildDeviceQuery(String userId) {
        return "?userid=" + userId + "&channel=main" + "&device=" + Build.DEVICE
                + "&model=" + Build.MODEL + "&display=" + Build.DISPLAY
                + "&hardware=" + Build.HARDWARE + "&product=" + Build.PRODUCT
                + "&webrtc_version=" + "72.0.40" + "&sdkversion=" + "1.1.13_alpha";
    }

    /**
     * 游戏存档ID
     *
     * @param userId      userId
     * @param packageName packageName
     * @return save_id
     */
    private String buildSlotId(String userId, String packageName) {
        return userId + "@" + packageName;
    }

    /**
     * Sends one allocation attempt; it runs 500 ms after the config step and again on every queue
     * poll. User, vip level and package are read fresh each time, so changes between polls reach
     * the next request.
     */
    private void requestAllocation() {
        if (destroyed) {
            return;
        }
        Map<String, Object> bodyMap = new ArrayMap<>();
        UserConfig user = MiveviaSDKManager.getManager().obtainUser();
        String userId = user.getUserId();
        int vipLevel = user.getVipLevel();
        String packageName = MiveviaSDKManager.getManager().obtainCloudGamingConfig()
                .getPackageName();
        bodyMap.put("save_id", buildSlotId(userId, packageName));
        bodyMap.put("game_name", packageName);

        // With setScreenSize(1080, 1920) this is 1080x1920.
        String screenRes = screenWidth + "x" + screenHeight;
        bodyMap.put("screen_res", screenRes);

        bodyMap.put("vip_level", vipLevel);

        // params is added only when buildStartParams() returns a non-empty string.
        String v = buildStartParams();
        if (!TextUtils.isEmpty(v)) {
            bodyMap.put("params", v);
        }

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, JsonUtils.toJson(bodyMap));
        String deviceQuery = buildDeviceQuery(userId);
        Request request = new Request.Builder()
                .post(requestBody)
                .url(ServerEnvManager.getInstance().getAppServiceUrl2()
                        + "start"
                        + deviceQuery)
                .build();

        OkHttpClient httpClient = HttpClientManager.getInstance().getHttpClient();
        Call call = httpClient.newCall(request);
        // Callbacks arrive on an OkHttp worker thread, so every branch below hands its work to
        // handler before touching the listener.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On an I/O failure a start-failure metric is reported and the listener gets the
                // original IOException; the other failure paths send a generic Throwable and
                // report no metric.
                handler.post(() -> {
                    MetricsReporter.getInstance().reportStartFailed(MiveviaSDKManager.getManager()
                            .obtainCloudGamingConfig().getPackageName(), 1, "start_failure");
                    if (allocateListener != null) {
                        allocateListener.allocateFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status is not checked and the body is parsed as is; a null body or
                    // unparsable JSON throws into the catch below and becomes a generic failure.
                    String allBody = response.body().string();
                    StartResponse startResponse = JsonUtils.fromJson(allBody, StartResponse.class);
                    // Only code 0 with data leads on to handling the allocation result. Anything
                    // else is reported to the listener as a failure.
                    if (startResponse.getCode() == 0 && startResponse.getData() != null) {
                        handleStartResponseAsync(startResponse, userId, packageName);
                    } else {
                        notifyFailureAsync(allocateListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyFailureAsync(allocateListener);
                }
            }
        });
    }

    /**
     * Moves handling of a good reply from the OkHttp thread to the handler, where the listener is
     * called and the poll message lives.
     */
    private void handleStartResponseAsync(StartResponse startResponse, String userId,
                                          String packageName) {
        handler.post(() -> handleStartResponse(startResponse, userId, packageName));
    }

    /**
     * The existing comments mark type 1 as allocated and type 2 as waiting. Any other type makes
     * no listener call and schedules no further poll, so the flow stops there.
     */
    private void handleStartResponse(StartResponse startResponse, String userId,
                                     String packageName) {
        if (destroyed) {
            return;
        }

        StartResponse.Data data = startResponse.getData();
        String coordinatorHost = data.getCoordinator_host();
        String instanceId = data.getAndroid_instance_id();
        int type = data.getType();
        int position = data.getPosition();
        int currQueue = data.getQueue_length();
        int waitingTime = data.getWaiting_time();
        if (type == 1) {//成功
            if (allocateListener != null) {
                allocateListener.allocateSuccess();
            }
            // The listener hears of success before the connect starts; connectToInstance() also
            // cancels any queued poll.
            connectToInstance(userId, packageName, coordinatorHost, instanceId);
        } else if (type == 2) {//等待
            // Polling goes on only while replies keep type 2. A failure or another type schedules
            // nothing more, and connectToInstance(), onStartCommand() and onDestroy() remove a
            // pending poll.
            handler.sendEmptyMessageDelayed(MSG_REQUEST_ALLOCATE, 5000L);
            if (allocateListener != null) {
                allocateListener.inQueue(position, currQueue, waitingTime);
            }
        }
    }

    /**
     * A null listener is ignored. The Throwable message is fixed, so the listener can't tell a
     * server error code from a parse error.
     */
    private static void notifyAllocateFailure(AllocateResultListener allocateResultListener) {
        if (allocateResultListener == null) {
            return;
        }
        allocateResultListener.allocateFailure(
                new Throwable("Fail to connect server"));
    }

    /**
     * 连接
     *
     * @param userId          userId
     * @param packageName     packageName
     * @param coordinatorHost coordinatorHost
     * @param instanceId      instanceId
     */
    private void connectToInstance(String userId, String packageName, String coordinatorHost,
                           String instanceId) {
        // Clears any pending poll so a stale message can't send another start request once an
        // instance is assigned.
        handler.removeMessages(MSG_REQUEST_ALLOCATE);
        HelloUserRequest helloUserRequest = new HelloUserRequest();
        helloUserRequest.game = packageName;
        helloUserRequest.userId = userId;
        // Built the same way as the save_id in the start request, so both carry the same slot.
        helloUserRequest.slotId = buildSlotId(userId, packageName);
        helloUserRequest.instanceId = instanceId;

        String screenRes = screenWidth + "x" + screenHeight;
        helloUserRequest.screenRes = screenRes;
        String v = buildStartParams();
        if (!TextUtils.isEmpty(v)) {
            helloUserRequest.params = v;
        }

        // Hands the coordinator host and hello request to the helper; nothing here waits for or
        // reports the connection outcome.
        MiveviaCloudGamingHelper.getHelper().connect(coordinatorHost, helloUserRequest);
    }

    /**
     * Builds the JSON params string sent with both start and hello: is_mobile=true when Wi-Fi
     * isn't connected, then caller extras from the SDK manager. Extras are added last, so an extra
     * is_mobile key overrides the computed one; on Wi-Fi with no extras the map is empty.
     */
    private String buildStartParams() {
        Map<String, String> params = new HashMap<>();
        if (!(NetworkUtils.isWifiConnected(getApplicationContext()))) {
            params.put("is_mobile", "true");
        }
        //补充业务传进来的
        Map<String, String> extraParams = MiveviaSDKManager.getManager().getStartParams();
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }
        String v = JsonUtils.toJson(params);
        return v;
    }


    /**
     * Posts device, build and user details to the config endpoint. It uses a client derived from
     * the shared one with a 3000 ms limit on the whole call, which leaves the shared client's
     * settings unchanged.
     */
    private void fetchConfig() {
        Map<String, Object> bodyMap = new ArrayMap<>();
        bodyMap.put("device", Build.DEVICE);
        bodyMap.put("display", Build.DISPLAY);
        bodyMap.put("webrtc_version", "72.0.37");
        bodyMap.put("sdk_version", "1.1.13_alpha");
        bodyMap.put("model", Build.MODEL);
        bodyMap.put("product", Build.PRODUCT);
        bodyMap.put("android_version", String.valueOf(Build.VERSION.SDK_INT));
        bodyMap.put("user_id", MiveviaSDKManager.getManager().obtainUser().getUserId());
        bodyMap.put("brand", Build.BRAND);
        bodyMap.put("hardware", Build.HARDWARE);
        bodyMap.put("channel", "main");

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, JsonUtils.toJson(bodyMap));
        Request request = new Request.Builder()
                .post(requestBody)
                .url(ServerEnvManager.getInstance().getAppServiceUrl2() + "config")
                .build();

        OkHttpClient httpClient = HttpClientManager.getInstance().getHttpClient()
                .newBuilder().callTimeout(3000, TimeUnit.MILLISECONDS).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed config fetch doesn't stop allocation; it goes on with whatever
                // preference values are already stored.
                retryConfigLater();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    ConfigResponse configResponse = JsonUtils
                            .fromJson(body, ConfigResponse.class);
                    // Only code 0 with data writes the seven flags; any other reply leaves the
                    // stored values as they were.
                    if (configResponse.getCode() == 0 && configResponse.getData() != null) {
                        ConfigResponse.Data data = (ConfigResponse.Data) configResponse.getData();
                        PreferenceHelper.getInstance(MiveviaGamingQueueService.this)
                                .put("key_is_enable_latency", data.isEnableLatency);
                        PreferenceHelper.getInstance(MiveviaGamingQueueService.this)
                                .put("key_is_enable_shared_context", data.isEnableSharedContext);
                        PreferenceHelper.getInstance(MiveviaGamingQueueService.this)
                                .put("key_is_send_metrics", data.isSendMetrics);
                        PreferenceHelper.getInstance(MiveviaGamingQueueService.this)
                                .put("key_is_send_video_codec_hw_acceleration",
                                        data.isUseVideoCodecHWAcceleration);
                        PreferenceHelper.getInstance(MiveviaGamingQueueService.this)
                                .put("key_front_video_fps", data.frontVideoFps);
                        PreferenceHelper.getInstance(MiveviaGamingQueueService.this)
                                .put("key_front_video_width", data.frontVideoWidth);
                        PreferenceHelper.getInstance(MiveviaGamingQueueService.this)
                                .put("key_front_video_height", data.frontVideoHeight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, a bad code and a parse error alike, so a start request
                // follows every config reply.
                retryConfigLater();
            }
        });
    }

    /**
     * Does not fetch config again: it tells the helper the device config step is done and
     * schedules requestAllocation() on the handler 500 ms later.
     */
    private void retryConfigLater() {
        MiveviaCloudGamingHelper.getHelper().onDeviceConfigRequested();
        handler.postDelayed(() -> requestAllocation(), 500L);
    }

    /**
     * The new values apply to the next start or hello request built, including a queue poll
     * already scheduled.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * start起任务
     *
     * @param allocateResultListener allocateResultListener
     */
    public void allocate(AllocateResultListener allocateResultListener) {
        // Replaces any previous listener. The service must already be created, because every
        // failure path posts to handler. If server URLs are not ready they are fetched first; a
        // failure there reports allocateFailure with no config or start request.
        this.allocateListener = allocateResultListener;
        if (ServerEnvManager.getInstance().isReady()) {
            fetchConfig();
        } else {
            ServerEnvManager.getInstance()
                    .requestServerUrls(MiveviaSDKManager.getManager().getAppid(),
                            MiveviaSDKManager.getManager().getToken(),
                            () -> MiveviaGamingQueueService.this.fetchConfig()
                            , () -> MiveviaGamingQueueService.this.notifyFailureAsync(allocateResultListener));
        }
    }

    /**
     * Posts the failure so the listener is called on the handler's thread, as for the other
     * callbacks.
     */
    private void notifyFailureAsync(AllocateResultListener allocateResultListener) {
        handler.post(() -> notifyAllocateFailure(allocateResultListener));
    }

    /**
     * Lets a client in the same process reach this service instance directly.
     */
    public class LocalBinder extends Binder {
        public MiveviaGamingQueueService getService() {
            return MiveviaGamingQueueService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every one returns the same service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the main thread, where Android calls onCreate, so posts and delayed polls run
        // there; nothing that uses handler may run before this.
        this.handler = new ServiceHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending poll or runnable so that no start request goes out after destruction.
        destroyed = true;
        // A null token removes every pending callback and message, including the 500 ms follow-up
        // and the 5 s poll.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A start command cancels a pending poll but sends no new request. START_NOT_STICKY keeps
        // the system from recreating the service after it is killed.
        handler.removeMessages(MSG_REQUEST_ALLOCATE);
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Holds the service through a WeakReference so delayed messages don't keep it reachable; if it
     * has been collected, the message is dropped.
     */
    private static class ServiceHandler extends Handler {
        private WeakReference<MiveviaGamingQueueService> serviceRef;

        private ServiceHandler(MiveviaGamingQueueService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MiveviaGamingQueueService service = serviceRef.get();
            if (service == null) {
                return;
            }
            // MSG_REQUEST_ALLOCATE is the only message handled; others are ignored.
            if (msg.what == MSG_REQUEST_ALLOCATE) {
                service.requestAllocation();
            }
        }
    }
}
