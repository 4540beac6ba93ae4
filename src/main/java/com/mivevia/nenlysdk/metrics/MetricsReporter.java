/*
 * Sends SDK metrics as JSON over OkHttp without blocking the caller. Most reports start from the
 * env and game parameters, add their own fields, build a POST to baseUrl plus the API path, and
 * enqueue it. The response or failure is only logged. A report is dropped silently when baseUrl is
 * empty or when building the request throws. The singleton is created when the class loads.
 */
package com.mivevia.nenlysdk.metrics;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.mivevia.nenlysdk.MiveviaSDKManager;
import com.mivevia.nenlysdk.concurrent.HttpClientManager;
import com.mivevia.nenlysdk.coordinator.ServerEnvManager;
import com.mivevia.nenlysdk.util.JsonUtils;
import com.mivevia.nenlysdk.util.LogUtils2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MetricsReporter {

    private static final String TAG = "a";

    /**
     * Read once, when the singleton is constructed, so a metrics URL changed later is not picked
     * up.
     */
    private final String baseUrl = ServerEnvManager.getInstance().getMetricsUrl2();

    private static final MetricsReporter INSTANCE = new MetricsReporter();

    private MetricsReporter() {

    }

    private Map<Object, Object> buildBaseParams(final String packageName) {
        Map<Object, Object> params = new ArrayMap<>();
        params.put("env", MiveviaSDKManager.getManager().getEnvironment());
        params.put("game", packageName);
        return params;
    }

    /**
     * The URL is plain concatenation, so baseUrl needs its own trailing "/": a base ending in
     * ".../" gives ".../v1/delay_report".
     */
    private Request buildRequest(final String apiName, final Map<Object, Object> params) {
        if (TextUtils.isEmpty(baseUrl)) return null;
        try {
            String bodyJson = JsonUtils.toJson(params);
            LogUtils2.logDebug(TAG, "Generate metrics: " + apiName + ", request body json: " + bodyJson);
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyJson);
            return new Request.Builder().post(body).url(baseUrl + apiName).build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null request, from an empty baseUrl or a failed build, is ignored. Callbacks run on
     * OkHttp's thread, and the body is logged whatever the status code.
     */
    private void sendRequest(final Request request) {
        if (null == request) return;
        LogUtils2.logDebug(TAG, "Send metrics request: " + request);
        HttpClientManager.getInstance().getHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtils2.logInfo(getTag(), e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtils2.logInfo(getTag(), response.body().string());
                    }
                });
    }

    public static MetricsReporter getInstance() {
        return INSTANCE;
    }

    static String getTag() {
        return TAG;
    }

    public void reportFirstFrameDelay(final String packageName, final int delay) {
        Map<Object, Object> params = buildBaseParams(packageName);
        params.put("delay", delay);
        Request request = buildRequest("v1/first_frame_delay", params);
        sendRequest(request);
    }

    public void reportAbnormal(final String packageName, final int errorCode, final String errorMsg) {
        // Passing 0 means the metric_int field is left out of the request.
        reportAbnormalWithMetric(packageName, errorCode, errorMsg, 0);
    }

    public void reportAbnormalWithMetric(final String packageName, final int errorCode, final String errorMsg, final int metricInst) {
        Map<Object, Object> params = buildBaseParams(packageName);
        params.put("error_code", errorCode);
        params.put("error_msg", errorMsg);
        // Only positive values are sent, under the key "metric_int". Zero and negative values are
        // omitted.
        if (metricInst > 0) {
            params.put("metric_int", metricInst);
        }
        Request request = buildRequest("v1/abnormal_metric", params);
        sendRequest(request);
    }

    /**
     * Sends the session duration and the latency figures exactly as they are given, with no
     * conversion of units.
     */
    public void reportDelay(final String packageName, final long duration, final int totalDelay, final int encodeLatency, final int decodeLatency, final int rtt) {
        Map<Object, Object> params = buildBaseParams(packageName);
        params.put("duration", duration);
        params.put("total_delay", totalDelay);
        params.put("encode_latency", encodeLatency);
        params.put("decode_latency", decodeLatency);
        params.put("rtt", rtt);
        Request request = buildRequest("v1/delay_report", params);
        sendRequest(request);
    }

    /**
     * Unlike the other reports, this one ignores baseUrl and uses PUT to a fixed endpoint. It
     * takes game and user from the SDK manager rather than from arguments. The system property
     * cloud.server points the endpoint's host at another server. "ts" is epoch
     * milliseconds sent as a string.
     */
    public void reportClientMetrics(final String metrics) {
        Map<Object, Object> params = new ArrayMap<>();
        params.put("env", MiveviaSDKManager.getManager().getEnvironment());
        params.put("game", MiveviaSDKManager.getManager().obtainCloudGamingConfig().getPackageName());
        params.put("display", Build.DISPLAY);
        params.put("device", Build.DEVICE);
        params.put("userid", MiveviaSDKManager.getManager().obtainUser().getUserId());
        params.put("type", "rtc_client_metrics");
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        params.put("metrics", metrics);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), JsonUtils.toJson(params));
        Request request = new Request.Builder().put(body).url(System.getProperty("cloud.server", "https://data.metrics.example") + "/es/common/index").build();
        sendRequest(request);
    }

    public void reportStartFailed(final String packageName, final int errorCode, final String errorMsg) {
        Map<Object, Object> params = buildBaseParams(packageName);
        params.put("error_code", errorCode);
        params.put("error_msg", errorMsg);
        Request request = buildRequest("v1/start_failed_report", params);
        sendRequest(request);
    }
}
