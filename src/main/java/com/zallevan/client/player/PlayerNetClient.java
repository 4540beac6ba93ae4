/*
 * Drives a remote streaming session over HTTP, from queueing through stream start to room setup,
 * plus config caching and trace upload. startStreaming either joins or re-checks a queue through
 * QueueManager or calls autoStream, which sends the start request (startStream), optionally polls
 * an async task (pollAsyncResult), then handleAutoStream waits for state, opens the stream, picks
 * decoder settings, downloads a profile and parses room info. Every request URL is built from the
 * static env plus string resources, every response passes through checkResponse, and failures
 * carry origin codes that isRetryableError uses to choose sleep-and-retry. Instance state lives in
 * the params bundle, which methods both read inputs from and write results into.
 */
package com.zallevan.client.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zallevan.client.api.CloudAppConst;
import com.zallevan.client.api.CloudAppEnv;
import com.zallevan.client.exception.AcsPlayerException;
import com.zallevan.client.player.queue.QueueManager;
import com.quamedex.dfhwcloud.R;
import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.core.AcsConfig;
import com.cylara.utils.AppContextHolder;
import com.cylara.utils.DeviceHelper;
import com.cylara.utils.HttpHelper;
import com.cylara.utils.LogHelper;
import app.player.AppConfig;
import app.util.AppUtils;
import app.util.UrlUtils;
import stream.StreamFlags;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Each instance keeps its own params bundle, but env is static, so one setEnv call changes the
 * host for every instance and for the static URL helpers at once.
 */
public class PlayerNetClient {
    /**
     * setEnv may store null; every reader below replaces null with PRO_CLUSTER before use, so the
     * reset persists for later callers too.
     */
    private static CloudAppEnv env = CloudAppEnv.PRO_CLUSTER;
    /**
     * Set only by autoStream and read only by handleAutoStream's log line, which reports elapsed
     * milliseconds from the last autoStream call to stream setup.
     */
    private long autoStreamStartTime = 0L;

    /**
     * Session bundle replaced by setParams and returned live by getParams; inputs such as
     * accessToken, userId, pkgName, secretKey and bizType are read from it, while results such as
     * position, queueToken, codec_id, roomSession, token and address are written back into it.
     */
    private final Bundle params = new Bundle();

    /**
     * Uses the cached "position" when present; otherwise it tries every location provider and
     * takes the first last-known fix, caching it so later requests skip the lookup.
     */
    private void fillPosition(HttpHelper.HttpRequest request) {
        String tem = params.getString("position");
        if (TextUtils.isEmpty(tem)) {
            // Put before the lookup so the request carries "0.00,0.00" even when no provider has a
            // fix or the lookup throws partway.
            request.params.put("position", "0.00,0.00");
            try {
                LocationManager locationManager = AppConfig.getLocationManager();
                for (String provider : locationManager.getAllProviders()) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        // Longitude comes first, then latitude, each rounded to two decimals:
                        // longitude 116.404 and latitude 39.915 give "116.40,39.92".
                        String pos = String.format("%.2f,%.2f", location.getLongitude(), location.getLatitude());
                        params.putString("position", pos);
                        request.params.put("position", pos);
                        break;
                    }
                }
            } catch (Exception ex) {
                // Any exception, such as a location permission refusal, is only logged; the
                // request keeps the default and nothing is cached, so the next request tries
                // again.
                LogHelper.info("AcsPlayerNet", ex.toString());
            }
        } else {
            request.params.put("position", tem);
        }
    }

    /**
     * Resolves the app-pool id used as a URL path by createAsyncAwareRequest: the string resource
     * named access_app_pool_ plus the env value, or access_app_pool_yyx when that name has no
     * resource (resId 0).
     */
    private String getApplicationId(Context context) {
        if (env == null) {
            env = CloudAppEnv.PRO_CLUSTER;
        }
        String host = env.getValue();
        int resId = AppUtils.getStringResId(context, String.format("access_app_pool_%s", host));
        String appPool = context.getString(resId == 0 ? R.string.access_app_pool_yyx : resId);
        LogHelper.info("AcsPlayerNet", String.format("getApplicationId env is %s , application id  is %s", env.toString(), appPool));
        return appPool;
    }

    @SneakyThrows
    private static String readStream(InputStream is) {
        String result = "";
        String line = "";
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader br = new BufferedReader(isr);
        // Lines are joined with no separator, so a body of "a\nb" comes back as "ab"; JSON callers
        // are unaffected.
        while ((line = br.readLine()) != null) {
            result += line;
        }

        // Each close sits in its own try so a failure closing one layer still lets the others be
        // closed.
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 执行一个HTTP GET请求，返回请求响应的String
     *
     * @param url 请求的URL地址
     * @return 返回请求响应的String
     */
    @SneakyThrows
    public static String httpGet(String url) {
        String result = "";
        URL getUrl = new URL(url);
        // 根据拼凑的URL，打开连接，URL.openConnection函数会根据
        // URL的类型，返回不同的URLConnection子类的对象，这里URL是一个http，因此实际返回的是HttpURLConnection

        HttpURLConnection connection = (HttpURLConnection) getUrl
                .openConnection();
        // 设置连接超时时间和读取超时时间
        connection.setReadTimeout(5000);
        connection.setConnectTimeout(5000);
        // 去取请求的方法是GET
        connection.setRequestMethod("GET");
        // connect and getInputStream are outside the try, so connection failures and error
        // statuses (for which HttpURLConnection throws on getInputStream) propagate unchecked;
        // only read failures below are swallowed and leave result empty.
        connection.connect();

        // 取得输入流，并使用Reader读取
        InputStream is = connection.getInputStream();
        try {
            result = readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @SneakyThrows
    public static String httpPostJson(JSONObject paramsJson, String url) {
        String string = "";
        URL requestUrl = new URL(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept", "application/json");
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setConnectTimeout(20000);
        httpURLConnection.setReadTimeout(20000);
        httpURLConnection.connect();
        OutputStream os = httpURLConnection.getOutputStream();
        // The body must be written before getInputStream, which completes the request and waits
        // for the reply; flush and close come after the read.
        os.write(paramsJson.toString().getBytes("UTF-8"));// 写入数据

        string = readStream(httpURLConnection.getInputStream());

        os.flush();
        os.close();

        httpURLConnection.disconnect();

        return string;
    }

    /**
     * Builds the common header set from the given bundle, not necessarily this.params: the token
     * under tokenKey (empty when accessToken is absent), phone_id from userId or, when userId is
     * empty, the cached box id, and os fixed to android.
     */
    private Map<String, String> buildAuthHeaders(Bundle params, String tokenKey) {
        Map<String, String> headers = new HashMap<>();
        headers.put(tokenKey, params.getString("accessToken", ""));
        String phoneId = params.getString("userId", "");
        headers.put("phone_id", TextUtils.isEmpty(phoneId) ? DeviceHelper.getCachedBoxId() : phoneId);
        headers.put("os", "android");
        return headers;
    }

    /**
     * Shorthand for the ACCESS_TOKEN header key used by nearly every request here.
     */
    private Map<String, String> buildTokenHeaders(Bundle params) {
        return buildAuthHeaders(params, "ACCESS_TOKEN");
    }

    /**
     * The URL is host and api concatenated with no separator added, so resources must supply any
     * slash; params gets a fresh map so the fill helpers can put into it.
     */
    private HttpHelper.HttpRequest newRequest(Context context, String host, String api) {
        HttpHelper.HttpRequest request = new HttpHelper.HttpRequest(host + api, 20000);
        request.params = new HashMap<>();
        return request;
    }

    /**
     * Used only by startStream and pollAsyncResult: with StreamFlags.useAppPool the base is the
     * access URL plus the app-pool id, otherwise the same getHost base as every other request.
     */
    private HttpHelper.HttpRequest createAsyncAwareRequest(Context context, String api) {
        return StreamFlags.useAppPool
                ? newRequest(context, getHostWithPath(context, getApplicationId(context)), api)
                : newRequest(context, getHost(context), api);
    }

    /**
     * Base for all other calls: getHost output, that is access URL followed by access app id.
     */
    private HttpHelper.HttpRequest createRequest(Context context, String api) {
        return newRequest(context, getHost(context), api);
    }

    /**
     * Sends userPriority (default 0) as weightScore and also adds bizType, so callers of this
     * helper need no separate fillBizType.
     */
    private void fillWeightScore(HttpHelper.HttpRequest request) {
        int userPriority = params.getInt("userPriority", 0);
        request.params.put("weightScore", String.valueOf(userPriority));
        fillBizType(request);
    }

    /**
     * Decides sleep-and-retry for queryState, openStreamingWithRetry, startStream and
     * pollAsyncResult. Matching is by substring, so an origin code of "10023", "10008", or "503"
     * under CONNECT_ERROR all qualify; checkResponse puts the HTTP status in the origin code for
     * non-200 replies, so an HTTP 503 becomes CONNECT_ERROR with "503" and is retried.
     */
    private boolean isRetryableError(String originCode, int code) {
        boolean webLimited = originCode.contains(String.valueOf(10023));
        boolean asyncBusy = originCode.contains(String.valueOf(10008));
        boolean callbackWithHttpLimiting = CloudAppConst.CLOUD_APP_RET_CODE_CONNECT_ERROR == code
                && originCode.contains(String.valueOf(503));
        return webLimited || asyncBusy || callbackWithHttpLimiting;
    }

    /**
     * Shared by getQueueInfo and joinQueue: validates the reply, stores optimalType and queueToken
     * in params and the token and index in QueueManager, then either keeps polling (index above 0)
     * or asks for the turn right away (index 0), passing join through.
     */
    @SneakyThrows
    private void handleQueueResult(Context context, HttpHelper.HttpResponse response, boolean join) {
        checkResponse(response);
        JSONObject obj = new JSONObject(response.body);
        JSONObject data = obj.optJSONObject("data");
        String optimalType = data.optString("optimalType");
        int queueIndex = -1;
        try {
            queueIndex = data.optInt("queueIndex", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A reply without queueIndex falls to the -1 default and is reported as a queue error
        // rather than treated as position 0.
        if (-1 == queueIndex) {
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_REQUEST_ERROR,
                    context.getString(R.string.queue_exception));
        }

        params.putString("optimalType", optimalType);

        String queueToken = data.optString("queueToken");
        QueueManager.getInstance().setQueueToken(queueToken);
        QueueManager.getInstance().setQueueIndex(queueIndex);
        params.putString("queueToken", queueToken);

        // Runs after queueToken is put into params so the tracer reads the new token.
        AcsTracer.getInstance().setQueueToken(params);
        if (queueIndex > 0) {
            QueueManager.getInstance().pollQueue();
        } else {
            QueueManager.getInstance().sendQueueTurnRequest(params, join);
        }
    }

    /**
     * access_url_<env> and access_app_<env> must both exist; otherwise both fall back to the
     * pro-cluster pair, so an env URL is never mixed with the pro-cluster app id. For env value
     * "x" the result is the text of access_url_x followed directly by access_app_x. The system
     * property cloud.server (an http URL) stands in for the access URL; unset, the resource stands.
     */
    public static String getHost(Context context) {
        String env_name = "";
        // Resetting here keeps env.getValue off null; the reset is stored in the static field, so
        // it holds for later calls.
        if (null == env) {
            env = CloudAppEnv.PRO_CLUSTER;
        }
        env_name = env.getValue();
        int resId = AppUtils.getStringResId(context, String.format("access_url_%s", env_name));
        int resAppId = AppUtils.getStringResId(context, String.format("access_app_%s", env_name));
        if (resId == 0 || resAppId == 0) {
            resId = R.string.access_url_pro_cluster;
            resAppId = R.string.access_app_pro_cluster;
        }
        String str = System.getProperty("cloud.server", context.getString(resId));
        str += context.getString(resAppId);
        LogHelper.info("AcsPlayerNet", String.format("getHost env is %s", env.toString()));
        return str;
    }

    /**
     * Unlike getHost, only access_url_<env> must exist, falling back to the pro-cluster URL alone;
     * path is appended as-is, so an empty path returns just the access URL, which the i18n
     * downloads rely on. The cloud.server property still overrides the resource.
     */
    public static String getHostWithPath(Context context, String path) {
        String env_name = "";
        if (null == env) {
            env = CloudAppEnv.PRO_CLUSTER;
        }
        env_name = env.getValue();
        int resId = AppUtils.getStringResId(context, String.format("access_url_%s", env_name));
        if (resId == 0) {
            resId = R.string.access_url_pro_cluster;
        }
        String str = System.getProperty("cloud.server", context.getString(resId));
        str += path;
        LogHelper.info("AcsPlayerNet", String.format("getHost env is %s , host is %s", env.toString(), str));
        return str;
    }

    public static CloudAppEnv getEnv() {
        return env;
    }

    /**
     * Takes effect on the next URL build by any instance, since env is static.
     */
    public static void setEnv(CloudAppEnv _env) {
        env = _env;
    }

    /**
     * bizType defaults to 21 when params has none.
     */
    private void fillBizType(HttpHelper.HttpRequest request) {
        int bizType = params.getInt("bizType", 21);
        request.params.put("bizType", String.valueOf(bizType));
    }

    /**
     * Returns true only when the body parses and its data field reads as true; it skips
     * checkResponse, so status and code are not checked, and a null response or bad JSON is caught
     * and yields false.
     */
    private boolean checkBoolResult(HttpHelper.HttpResponse response) {
        try {
            JSONObject obj = new JSONObject(response.body);
            LogHelper.info("AcsPlayerNet", "========checkBoolResult=========" + obj);
            return obj.optBoolean("data", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks run in a fixed order and each failure becomes an AcsPlayerException: no response or
     * status -1 gives CONNECT_FAIL; any other non-200 gives CONNECT_ERROR with the status text as
     * origin code; an empty body or a code other than 1 gives REQUEST_ERROR, the latter with the
     * server code as origin. For example HTTP 503 yields CONNECT_ERROR "503", and body
     * {"code":10023} yields REQUEST_ERROR "10023", both retryable.
     */
    @SneakyThrows
    private void checkResponse(HttpHelper.HttpResponse response) {
        if (null == response || -1 == response.statusCode) {
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_CONNECT_FAIL,
                    AppContextHolder.getContext().getString(R.string.connect_fail));
        }

        if (200 != response.statusCode) {
            int rStatusCode = response.statusCode;
            boolean limitation = (503 == rStatusCode);
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_CONNECT_ERROR,
                    limitation ? AppContextHolder.getContext().getString(R.string.connect_limiting)
                            : AppContextHolder.getContext().getString(R.string.connect_error) + "\n" + AppContextHolder.getContext().getString(R.string.append_status_code) + response.statusCode, "",
                    String.valueOf(response.statusCode));
        }

        if (TextUtils.isEmpty(response.body)) {
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_REQUEST_ERROR,
                    AppContextHolder.getContext().getString(R.string.response_empty_content));
        }

        JSONObject obj = new JSONObject(response.body);
        // optString turns a numeric 1 into "1", so the code field passes whether it is sent as a
        // number or a string.
        if (!"1".equals(obj.optString("code"))) {
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_REQUEST_ERROR,
                    AppUtils.getLocalizedMessage(obj.optString("code"), obj.optString("message") + "\n" + AppContextHolder.getContext().getString(R.string.append_status_code) + obj.optString("code")),
                    obj.toString(), obj.optString("code"));
        }

        Object dataObj = obj.opt("data");
        // Only an absent data field or data equal to the string "null" reaches this throw; any
        // other value passes.
        if (null == dataObj || "null".equals(dataObj)) {
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_REQUEST_ERROR,
                    AppContextHolder.getContext().getString(R.string.response_empty_data),
                    obj.toString());
        }
    }

    /**
     * Requires code 1 and the data fields roomSession and roomPlayerSession (stored as token),
     * since getInt, getJSONObject and getString throw when missing. The connection address prefers
     * data.external and falls back to data.internal; maxTrialTime goes into this.params, which is
     * also outParams for both callers here.
     */
    @SneakyThrows
    private void parseRoomInfo(Bundle outParams, JSONObject obj) {
        if (obj.getInt("code") != 1) {
            throw new RuntimeException(obj.getString("message"));
        }
        JSONObject dataObj = obj.getJSONObject("data");
        outParams.putString("roomSession", dataObj.getString("roomSession"));
        outParams.putString("token", dataObj.getString("roomPlayerSession"));
        JSONObject o = dataObj.optJSONObject("external");
        int maxTrialTime = dataObj.optInt("maxTrialTime", -1);
        if (-1 != maxTrialTime && null != params) {
            params.putInt("maxTrialTime", maxTrialTime);
        }
        String address = "";
        int aport = 0;
        int atype = 0;
        if (o != null) {
            address = o.getString("address");
            aport = o.optInt("aport", 0);
            atype = o.optInt("atype", 0);
        }

        // The internal block is used when external is missing, its address is empty or its aport
        // is 0: external {address:"a", aport:0} is replaced entirely by internal, and
        // getJSONObject throws if internal is absent.
        if (address.isEmpty() || aport == 0) {
            o = dataObj.getJSONObject("internal");
            if (o != null) {
                address = o.getString("address");
                aport = o.optInt("aport", 0);
                atype = o.optInt("atype", 0);
            }
        }
        outParams.putString("address", address);
        outParams.putInt("aport", aport);
        outParams.putInt("atype", atype);
        outParams.putString("buildDevice", dataObj.optString("buildDevice", ""));
    }

    /**
     * Asks whether the room is ready and returns true only when data reads as "true". Headers come
     * from outParams. A retryable failure sleeps 500 ms and recurses with retryTime+1; starting
     * from 0 that allows 10 retries (11 requests) before the last error is rethrown, and
     * non-retryable errors are rethrown at once.
     */
    @SneakyThrows
    public boolean queryState(Context context, String roomSession, final Bundle outParams, int retryTime) {
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_state_query));
        request.params.put("roomSession", roomSession);
        fillPosition(request);
        request.headers = buildTokenHeaders(outParams);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        try {
            checkResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            if ((e instanceof AcsPlayerException) && retryTime < 10) {
                AcsPlayerException ex = (AcsPlayerException) e;
                int code = ex.getCode();
                String originCode = ex.getOriginCode();
                String message = e.getMessage();
                LogHelper.info("AcsPlayerNet", String.format("getSate code is %s , originCode is %s , message is %s", code, originCode, message));
                if (isRetryableError(originCode, code)) {
                    Thread.sleep(500);
                    ++retryTime;
                    LogHelper.info("AcsPlayerNet", "============getSate retry  ===========" + retryTime);
                    return queryState(context, roomSession, outParams, retryTime);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
        // optString renders a JSON boolean true as "true", so boolean and string forms both match.
        JSONObject obj = new JSONObject(response.body);
        String result = obj.optString("data", "false");
        return "true".equals(result);
    }

    /**
     * Same request shape and true test as queryState against the batch-storage API, but with one
     * attempt: any checkResponse failure is thrown.
     */
    @SneakyThrows
    public boolean queryBatchStorage(Context context, String roomSession, Bundle outParams) {
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_batchStorage));
        request.params.put("roomSession", roomSession);
        fillPosition(request);
        request.headers = buildTokenHeaders(outParams);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        checkResponse(response);
        JSONObject obj = new JSONObject(response.body);
        String result = obj.optString("data", "false");
        return "true".equals(result);
    }

    /**
     * Starts the open-stream retry chain at 0; it returns false only on the 10008 path, where
     * autoStream has been restarted instead.
     */
    public boolean openStreaming(Context context, String roomSession, String config) {
        return openStreamingWithRetry(context, roomSession, config, 0);
    }

    /**
     * Sends device model and an OS string ("harmony_" or "Android_" plus version) and writes
     * data.content to profile.json in the config path and again in the external cache dir. It
     * returns true once content is non-empty, whatever the write result; it does not call
     * checkResponse, and any exception, including from the second write, makes it return false.
     */
    public boolean downloadProfile(Context context, String roomSession) {
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_get_profile));
        request.params.put("roomSession", roomSession);
        request.params.put("category", Build.MODEL);
        request.params.put("osVersion", AppUtils.isHarmonyOs() ? ("harmony_" + AppUtils.getPlatformVersion()) : ("Android_" + Build.VERSION.RELEASE));
        request.params.put("clientDeviceType", "android");
        fillPosition(request);
        request.headers = buildTokenHeaders(params);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);

        LogHelper.info("AcsPlayerNet", "======downloadProfile======" + response.body);
        if (response != null && !TextUtils.isEmpty(response.body)) {
            try {
                JSONObject jsonObject = new JSONObject(response.body);
                JSONObject dataObj = jsonObject.optJSONObject("data");
                String content = dataObj.optString("content");
                if (!TextUtils.isEmpty(content)) {
                    boolean result = AppUtils.writeFile(content, AppConfig.getConfigPath() + File.separator + "profile.json");
                    //冗余写入哈
                    AppUtils.writeFile(content, context.getExternalCacheDir().getAbsolutePath() + File.separator + "profile.json");
                    LogHelper.info("AcsPlayerNet", "====== downloadProfile write complete======" + content + " write result ==" + result);
                    return true;
                } else {
                    LogHelper.info("AcsPlayerNet", "====== downloadProfile  content is  null ======");
                }

            } catch (Exception e) {
                LogHelper.info("AcsPlayerNet", "====== downloadProfile Exception ======" + e);
                e.printStackTrace();
            }
        } else {
            LogHelper.info("AcsPlayerNet", "====== downloadProfile is  null ======");
        }
        return false;
    }

    /**
     * Reports device hardware, maker, model, OS and SDK level and returns data.supported;
     * data.mediaType is stored in params as codec_id for handleAutoStream's codec choice. Any
     * failure returns false and leaves codec_id unchanged.
     */
    public boolean checkSupportDecOptimization(Context context) {
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_device_check_support_dec_optimization));
        request.params.put("hardware", Build.HARDWARE);
        request.params.put("manufacturer", Build.MANUFACTURER);
        request.params.put("model", Build.MODEL);
        request.params.put("os", AppUtils.isHarmonyOs() ? ("harmony_" + AppUtils.getPlatformVersion()) : ("Android_" + Build.VERSION.RELEASE));
        request.params.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        // Logged before position, weightScore and bizType are added, so the log lacks those
        // fields.
        LogHelper.info("AcsPlayerNet", "=======checkSupportDecOptimization=======" + request.params.toString());
        fillPosition(request);
        fillWeightScore(request);
        request.headers = buildTokenHeaders(params);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        try {
            checkResponse(response);
            JSONObject obj = new JSONObject(response.body);
            JSONObject dataObj = obj.optJSONObject("data");
            String codecId = dataObj.optString("mediaType");
            // Written before supported is read, so codec_id is set even when optimization is
            // unsupported.
            params.putString("codec_id", codecId);
            LogHelper.info("AcsPlayerNet", "codecId == " + codecId);
            return dataObj.optBoolean("supported", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the stream for roomSession with the screen aspect name and, when non-empty, config. On
     * failure an origin code containing 10008 restarts the whole start flow through autoStream and
     * returns false; since that test runs first, 10008 never takes the sleep-and-retry branch
     * here, while other retryable codes sleep 500 ms and retry up to 10 times.
     */
    @SneakyThrows
    public boolean openStreamingWithRetry(Context context, String roomSession, String config, int retryTime) {
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_open_streaming));
        fillPosition(request);
        request.headers = buildTokenHeaders(params);
        request.params.put("roomSession", roomSession);

        String aspectRatio = AppUtils.getAspectRatioName();
        request.params.put("frameAspect", aspectRatio);

        if (!TextUtils.isEmpty(config)) {
            request.params.put("config", config);
        }
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        try {
            checkResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            if ((e instanceof AcsPlayerException) && retryTime < 10) {
                AcsPlayerException ex = (AcsPlayerException) e;
                int code = ex.getCode();
                String originCode = ex.getOriginCode();
                String message = e.getMessage();
                LogHelper.info("AcsPlayerNet", String.format("openStreaming code is %s , originCode is %s , message is %s", code, originCode, message));
                if (originCode.contains(String.valueOf(10008))) {
                    autoStream(context);
                    return false;
                } else if (isRetryableError(originCode, code)) {
                    Thread.sleep(500);
                    ++retryTime;
                    LogHelper.info("AcsPlayerNet", "============openStreaming retry  ===========" + retryTime);
                    return openStreamingWithRetry(context, roomSession, config, retryTime);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
        return true;
    }

    /**
     * Entry for queryState with the retry count at 0.
     */
    public boolean checkState(Context context, String roomSession, final Bundle outParams) {
        return queryState(context, roomSession, outParams, 0);
    }

    /**
     * Returns the live bundle, so a caller's changes are seen by every later request.
     */
    public Bundle getParams() {
        return params;
    }

    /**
     * pkgName is checked in sParams, but headers, weightScore and bizType come from this.params;
     * the reply is handled as a non-join queue result.
     */
    @SneakyThrows
    public void getQueueInfo(Context context, Bundle sParams) {
        String pkgName = sParams.getString("pkgName", "");
        if (TextUtils.isEmpty(pkgName)) {
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_PARAMS,
                    context.getString(R.string.empty_pkg_name));
        }

        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_queue_get));
        request.params.put("pkg", pkgName);
        fillPosition(request);
        fillWeightScore(request);
        request.headers = buildTokenHeaders(params);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        handleQueueResult(context, response, false);
    }

    /**
     * Validates a queue token against the package in this.params; errors are not thrown but turned
     * into false by checkBoolResult.
     */
    public boolean checkQueueToken(Context context, String queueToken) {
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_queue_token_check));
        request.params.put("queueToken", queueToken);
        request.params.put("pkg", params.getString("pkgName", ""));
        AcsTracer.getInstance().setQueueToken(params);
        fillPosition(request);
        request.headers = buildTokenHeaders(params);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        return checkBoolResult(response);
    }

    /**
     * The tracer records the join before pkgName is validated, so a call that throws for an empty
     * name is still counted.
     */
    @SneakyThrows
    public void joinQueue(Context context, Bundle sParams) {
        AcsTracer.getInstance().recordJoinQueue();
        String pkgName = sParams.getString("pkgName", "");
        if (TextUtils.isEmpty(pkgName)) {
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_PARAMS,
                    context.getString(R.string.empty_pkg_name));
        }

        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_join_queue));
        request.params.put("pkg", pkgName);
        fillPosition(request);
        fillWeightScore(request);
        request.headers = buildTokenHeaders(params);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        handleQueueResult(context, response, true);
    }

    /**
     * An empty package name only logs and returns. The reply is not inspected, and the queue index
     * is set to 0 whether or not the server accepted the quit.
     */
    public void quitQueue(Context context, Bundle sParams) {
        String pkgName = sParams.getString("pkgName", "");
        if (TextUtils.isEmpty(pkgName)) {
            LogHelper.info("AcsPlayerNet", "package name is null");
            return;
        }
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_queue_quit));
        request.params.put("pkg", pkgName);
        fillPosition(request);
        fillWeightScore(request);
        request.headers = buildTokenHeaders(params);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        QueueManager.getInstance().setQueueIndex(0);
    }

    /**
     * Records the refusal before validating pkgName; the server reply is not inspected.
     */
    public void refuseQueue(Context context, Bundle sParams) {
        AcsTracer.getInstance().recordRefusedTurn();
        String pkgName = sParams.getString("pkgName", "");
        if (TextUtils.isEmpty(pkgName)) {
            LogHelper.info("AcsPlayerNet", "package name is null");
            return;
        }
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_queue_refuse));
        request.params.put("pkg", pkgName);
        fillPosition(request);
        fillWeightScore(request);
        request.headers = buildTokenHeaders(params);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
    }

    /**
     * The params argument shadows the field: pkgName, restore path and secretKey come from it,
     * while the cached position and auth headers come from this.params. The restore path is only
     * checked for presence and is not sent.
     */
    @SneakyThrows
    public String downloadBackupFiles(Context context, Bundle params) {
        String pkgName = params.getString("pkgName", "");
        String appBackupFileRestorePath = params.getString("appBackupFileRestorePath", "");
        if (TextUtils.isEmpty(pkgName)) {
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_PARAMS,
                    context.getString(R.string.empty_pkg_name));
        }
        if (TextUtils.isEmpty(appBackupFileRestorePath)) {
            throw new AcsPlayerException(CloudAppConst.CLOUD_APP_RET_CODE_INVALID_PARAMS,
                    context.getString(R.string.empty_restore_path));
        }
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_download_backup_files));
        // The first request only supplies the base URL and parameter map; it is never executed,
        // and the signed query built from its params forms the URL of the request actually sent.
        String api = request.url;
        request.params.put("pkg", pkgName);
        fillPosition(request);
        String secretKey = params.getString("secretKey");
        String url = api + "?" + HttpHelper.buildSignedQuery(request.params, secretKey);
        HttpHelper.HttpRequest req = new HttpHelper.HttpRequest(url, 20000);
        req.headers = buildAuthHeaders(this.params, "ACCESS_TOKEN");
        HttpHelper.HttpResponse response = HttpHelper.execute(req);
        checkResponse(response);
        return response.body;
    }

    /**
     * Entry point: installs the signing key and starts the trace session first. With useQueue
     * (default true) it joins the queue when no token is held, or asks QueueManager to check the
     * held token; without queueing it goes straight to autoStream.
     */
    public void startStreaming(Context context) {
        HttpHelper.setSignKey(params.getString("secretKey"));
        AcsTracer.getInstance().startSession(params);
        String queueToken = params.getString("queueToken");
        LogHelper.info("AcsPlayerNet", "queueToken == " + queueToken);
        if (params.getBoolean("useQueue", true)) {
            if (TextUtils.isEmpty(queueToken)) {
                joinQueue(context, params);
            } else {
                QueueManager.getInstance().sendQueueCheck(params);
            }
        } else {
            // Clearing the token makes startStream omit queueToken, as it only sends a non-empty
            // one.
            params.putString("queueToken", "");
            autoStream(context);
        }

    }

    /**
     * Resets the start time for the cost log and restarts startStream at retry 0;
     * openStreamingWithRetry and pollAsyncResult call this too, so each restart resets the timer.
     */
    public void autoStream(Context context) {
        autoStreamStartTime = System.currentTimeMillis();
        LogHelper.info("AcsPlayerNet", "autoStream start  = " + autoStreamStartTime);
        startStream(context, 0);
    }

    /**
     * Sends the start request with pkg and, only when non-empty, boxId from assign_device,
     * sessionId, gameId and queueToken, plus async as "true" or "false". Retryable failures sleep
     * 1000 ms for origin 10023 and 500 ms otherwise, up to 10 retries. On success an async start
     * with a taskId goes to pollAsyncResult; otherwise this response is handled directly.
     */
    @SneakyThrows
    public void startStream(Context context, int retryTime) {
        HttpHelper.HttpRequest request = createAsyncAwareRequest(context, context.getString(R.string.api_start));
        request.params.put("pkg", params.getString("pkgName"));
        String deviceId = params.getString("assign_device");
        String gameId = params.getString("gameId");
        if (!TextUtils.isEmpty(deviceId)) {
            request.params.put("boxId", deviceId);
        }
        String sessionId = params.getString("session_id", "");
        if (!TextUtils.isEmpty(sessionId)) {
            request.params.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(gameId)) {
            request.params.put("gameId", gameId);
        }
        String queueToken = params.getString("queueToken", "");
        if (!TextUtils.isEmpty(queueToken)) {
            request.params.put("queueToken", queueToken);
        }

        request.params.put("async", String.valueOf(StreamFlags.asyncStart));
        fillPosition(request);
        fillBizType(request);
        request.headers = buildTokenHeaders(params);
        // keep credentials out of the log
        Bundle logParams = new Bundle(params);
        logParams.remove("secretKey");
        logParams.remove("accessToken");
        LogHelper.info("AcsPlayerNet", logParams.toString());
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        try {
            checkResponse(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            if ((ex instanceof AcsPlayerException) && retryTime < 10) {
                AcsPlayerException playerException = (AcsPlayerException) ex;
                String originCode = playerException.getOriginCode();
                String msg = ex.getMessage();
                int code = playerException.getCode();
                LogHelper.info("AcsPlayerNet", String.format("autoStream code is %s , originCode is %s , message is %s", code, originCode, msg));
                if (isRetryableError(originCode, code)) {
                    Thread.sleep(originCode.contains(String.valueOf(10023)) ? 1000 : 500);
                    ++retryTime;
                    LogHelper.info("AcsPlayerNet", "============autoStream retry  ===========" + retryTime);
                    startStream(context, retryTime);
                } else {
                    throw ex;
                }
                // Needed after the retry chain finishes, so this frame does not go on to parse its
                // own failed response.
                return;
            } else {
                throw ex;
            }
        }
        JSONObject obj = new JSONObject(response.body);
        JSONObject dataObj = obj.optJSONObject("data");
        String taskId = dataObj.optString("taskId");
        LogHelper.info("AcsPlayerNet", " taskId == " + taskId);
        // Even with asyncStart set, an empty taskId means this reply already holds the result and
        // is handled at once.
        if (StreamFlags.asyncStart && !TextUtils.isEmpty(taskId)) {
            pollAsyncResult(context, this.params, taskId, 0);
        } else {
            handleAutoStream(context, retryTime, obj, dataObj);
        }
    }

    /**
     * Finishes the start using the start or poll reply. Unless jobStatus is "0" it polls
     * checkState every 100 ms with no limit of its own; only a thrown error from queryState ends
     * the wait early. When openStreaming returns false nothing more runs here, because the 10008
     * path has already restarted the flow.
     */
    @SneakyThrows
    private void handleAutoStream(Context context, int retryTime, JSONObject obj, JSONObject dataObj) {
        String jobStatus = dataObj.optString("jobStatus", "");

        String roomSession = dataObj.optString("roomSession");
        //获取到assignDevice 信息
        String assignDevice = dataObj.optString("deviceId");
        AcsTracer.getInstance().setAutoStreamBoxId(assignDevice);
        int reconnectionFlag = dataObj.optInt("reconnectionFlag", 0);
        LogHelper.info("AcsPlayerNet", "===== autoStream reconnectionFlag====" + reconnectionFlag);
        LogHelper.info("AcsPlayerNet", "===== autoStream jobStatus====" + jobStatus);

        if (!"0".equals(jobStatus)) {
            for (; ; ) {
                /**
                 *
                 1. 先查询是否已经连接了ACS
                 2. 打开一个流
                 */
                if (checkState(context, roomSession, this.params)) {
                    break;
                } else {
                    Thread.sleep(100);
                }
            }
        }

        boolean openOk = openStreaming(context, roomSession, params.getString("config"));
        if (openOk) {
            LogHelper.info("AcsPlayerNet", "===== openStreaming reconnectionFlag====" + reconnectionFlag);
            Context appContext = context;
            // Must run before codec_id is read below, since it is what writes codec_id into
            // params.
            boolean supportDecOptimization = checkSupportDecOptimization(appContext);
            LogHelper.info("AcsPlayerNet", "supportDecOptimization == " + supportDecOptimization);
            AcsConfigEx.setVdecOptimize(supportDecOptimization ? 1 : 0);

            String codecId = params.getString("codec_id", "");
            boolean useHEVC = AppUtils.supportsHevcDecode();
            // An empty codec_id leaves the choice to the device's own HEVC decode support; any
            // non-empty value selects HEVC only when it equals "32", so "32" gives true and "7"
            // gives false.
            if (!TextUtils.isEmpty(codecId)) {
                useHEVC = String.valueOf(32).equals(codecId);
            }
            LogHelper.info("AcsPlayerNet", "useHevc == " + useHEVC);
            AcsConfigEx.setVideoCodec(useHEVC);
            //拉取配置文件
            downloadProfile(context, roomSession);
            // Reads the full start or poll reply; it throws if that reply lacks code 1 or the
            // session fields, even though the stream is already open.
            parseRoomInfo(params, obj);
            String memberId = dataObj.optString("memberId");
            params.putString("memberId", memberId);
            // Built with getHost, not the app-pool base, whatever StreamFlags.useAppPool is.
            String obsUrl = getHost(context) + context.getResources().getString(R.string.api_obs_upload);
            params.putString("obsInfoUrl", obsUrl);
            long endTime = System.currentTimeMillis();
            AcsPlayerService.getInstance().handleChatMessage(memberId);
            LogHelper.info("AcsPlayerNet", String.format("autoStream end  %s , retry  count %s , cost %s ", endTime, retryTime, (endTime - autoStreamStartTime)));
            // The timer needs a thread with a looper; this runs on the SDK executor.
            new Handler(Looper.getMainLooper()).post(() -> ExpiredTimer.getInstance().start(params));
        }
    }


    /**
     * Polls the async start task. A retryable error sleeps 1000 ms (origin 10023) or 500 ms and
     * restarts the whole flow through autoStream rather than polling again. REQUEST_ERROR with
     * origin 15003 sleeps 1000 ms and polls the same task. retryTime is passed on unchanged, so
     * repeated 15003 replies keep polling once a second until another outcome.
     */
    @SneakyThrows
    public void pollAsyncResult(Context context, Bundle params, String taskId, int retryTime) {
        HttpHelper.HttpRequest request = createAsyncAwareRequest(context, context.getString(R.string.api_device_get_asyn_autostream));
        request.params.put("taskId", taskId);
        fillPosition(request);
        request.headers = buildTokenHeaders(params);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        try {
            checkResponse(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            if ((ex instanceof AcsPlayerException) && retryTime < 10) {
                AcsPlayerException playerException = (AcsPlayerException) ex;
                int code = playerException.getCode();
                String originCode = playerException.getOriginCode();
                String msg = ex.getMessage();
                LogHelper.info("AcsPlayerNet", String.format("getAsyncAutoStreamResult code is %s , originCode is %s , message is %s", code, originCode, msg));
                if (isRetryableError(originCode, code)) {
                    Thread.sleep(originCode.contains(String.valueOf(10023)) ? 1000 : 500);
                    LogHelper.info("AcsPlayerNet", "============getAsyncAutoStreamResult CLOUD_APP_INN_HTTP_LIMITING  retry  ===========" + retryTime);
                    autoStream(context);
                } else if (CloudAppConst.CLOUD_APP_RET_CODE_REQUEST_ERROR == code && originCode.contains(String.valueOf(15003))) {
                    Thread.sleep(1000);
                    LogHelper.info("AcsPlayerNet", "============getAsyncAutoStreamResult  CLOUD_APP_INN_ASYNC_TASK_NOT_FINISH retry  ===========" + retryTime);
                    pollAsyncResult(context, params, taskId, retryTime);
                } else {
                    throw ex;
                }
                return;
            } else {
                throw ex;
            }
        }
        JSONObject obj = new JSONObject(response.body);
        JSONObject dataObj = obj.optJSONObject("data");
        handleAutoStream(context, retryTime, obj, dataObj);
    }

    /**
     * Joins the room named by params' roomSession, opens the stream, ignoring its result, then
     * parses the join reply into params, replacing roomSession, token and the address fields.
     */
    @SneakyThrows
    public void joinRoom(Context context) {
        HttpHelper.HttpRequest request = createRequest(context, context.getString(R.string.api_join));
        String roomSession = params.getString("roomSession");
        request.params.put("roomSession", roomSession);
        request.headers = buildTokenHeaders(params);
        HttpHelper.HttpResponse response = HttpHelper.execute(request);
        checkResponse(response);
        JSONObject obj = new JSONObject(response.body);
        int reconnectionFlag = obj.optInt("reconnectionFlag", 0);
        openStreaming(context, roomSession, params.getString("config"));
        parseRoomInfo(params, obj);
    }

    /**
     * Clearing first drops keys the new bundle lacks, such as a cached position, queueToken or
     * codec_id, so they do not carry over from a previous session; entries are copied, not the
     * bundle itself.
     */
    public void setParams(Bundle sParams) {
        params.clear();
        params.putAll(sParams);
    }

    /**
     * Loads two default i18n configs, each cached in SharedPreferences with a download time. The
     * cached text is applied while non-empty and younger than 7 days (604,800,000 ms); otherwise
     * it is fetched from the access URL plus the resource path formatted with "default", applied,
     * and stored.
     */
    public void cacheDefaultI18n(Context context) {
        SharedPreferences sp = AppConfig.getPreferences();
        final String KEY_NAME = "default_i18_cn";
        String savedI18nCN = sp.getString(KEY_NAME, "");
        String savedI18nEN = sp.getString("default_i18_en", "");
        long lastCNDownloadTime = sp.getLong("default_i18_cn_download_time", 0);
        long lastENDownloadTime = sp.getLong("default_i18_cn_download_time", 0);


        LogHelper.info("AcsPlayerNet", "=======savedI18nCN=======" + savedI18nCN);
        long now = System.currentTimeMillis();

        long interval = now - lastCNDownloadTime;
        LogHelper.info("AcsPlayerNet", "=======saveCNTime offset=======" + interval);
        if (!TextUtils.isEmpty(savedI18nCN) && interval < 7 * 24 * 60 * 60 * 1000L) {
            AppUtils.setDefaultConfig(savedI18nCN);
        } else {
            String path = String.format(context.getString(R.string.config_i18n_cn), "default");
            LogHelper.info("AcsPlayerNet", "request_path == " + path);
            try {
                savedI18nCN = httpGet(getHostWithPath(context, "") + path);
                AppUtils.setDefaultConfig(savedI18nCN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored outside the try, so a failed fetch still writes a fresh time alongside the
            // old or empty text; empty text fails the non-empty test next call and forces another
            // fetch.
            sp.edit().putString(KEY_NAME, savedI18nCN).commit();
            sp.edit().putLong("default_i18_cn_download_time", System.currentTimeMillis()).commit();
        }


        LogHelper.info("AcsPlayerNet", "=======savedI18nEN=======" + savedI18nEN);

        interval = System.currentTimeMillis() - lastENDownloadTime;
        LogHelper.info("AcsPlayerNet", "=======saveENTime offset=======" + interval);

        if (!TextUtils.isEmpty(savedI18nEN) && interval < 7 * 24 * 60 * 60 * 1000L) {
            AppUtils.setRegionConfig(savedI18nEN);
        } else {
            String path = String.format(context.getString(R.string.config_i18n_en), "default");
            LogHelper.info("AcsPlayerNet", "request_path == " + path);
            try {
                savedI18nEN = httpGet(getHostWithPath(context, "") + path);
                AppUtils.setRegionConfig(savedI18nEN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sp.edit().putString("default_i18_en", savedI18nEN).commit();
            sp.edit().putLong("default_i18_en_download_time", System.currentTimeMillis()).commit();
        }

    }


    /**
     * Same cache scheme per tag, under keys such as "t_i18_cn" and "t_i18_cn_download_time" for
     * tag "t", applied through the custom setters. The first config's cache is written even after
     * a failed fetch, while the second is written only inside the try, so a failed fetch leaves
     * its earlier text and time untouched.
     */
    public void cacheI18nConfig(Context context, String tag) {
        SharedPreferences sp = AppConfig.getPreferences();
        final String KEY_NAME = String.format("%s_i18_cn", tag);
        String savedI18nCN = sp.getString(KEY_NAME, "");
        long lastCNDownloadTime = sp.getLong(String.format("%s_i18_cn_download_time", tag), 0);

        LogHelper.info("AcsPlayerNet", "=======savedI18nCN=======" + savedI18nCN);
        long now = System.currentTimeMillis();

        long interval = now - lastCNDownloadTime;
        LogHelper.info("AcsPlayerNet", "=======saveCNTime offset=======" + interval);
        if (!TextUtils.isEmpty(savedI18nCN) && interval < 7 * 24 * 60 * 60 * 1000L) {
            AppUtils.setCustomConfig(savedI18nCN);
        } else {
            String path = String.format(context.getString(R.string.config_i18n_cn), tag);
            LogHelper.info("AcsPlayerNet", "request_path == " + path);
            try {
                savedI18nCN = httpGet(getHostWithPath(context, "") + path);
                AppUtils.setCustomConfig(savedI18nCN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sp.edit().putString(KEY_NAME, savedI18nCN).commit();
            sp.edit().putLong(String.format("%s_i18_cn_download_time", tag), System.currentTimeMillis()).commit();
        }

        String savedI18nEN = sp.getString(String.format("%s_i18_en", tag), "");
        long lastENDownloadTime = sp.getLong(String.format("%s_i18_en_download_time", tag), 0);
        LogHelper.info("AcsPlayerNet", "=======savedI18nEN=======" + savedI18nCN);

        interval = System.currentTimeMillis() - lastENDownloadTime;
        LogHelper.info("AcsPlayerNet", "=======saveENTime offset=======" + interval);
        if (!TextUtils.isEmpty(savedI18nEN) && interval < 7 * 24 * 60 * 60 * 1000L) {
            AppUtils.setRegionCustomConfig(savedI18nEN);
        } else {
            String path = String.format(context.getString(R.string.config_i18n_en), tag);
            LogHelper.info("AcsPlayerNet", "request_path == " + path);
            try {
                savedI18nEN = httpGet(getHostWithPath(context, "") + path);
                AppUtils.setRegionCustomConfig(savedI18nEN);
                sp.edit().putString(String.format("%s_i18_en", tag), savedI18nEN).commit();
                sp.edit().putLong(String.format("%s_i18_en_download_time", tag), System.currentTimeMillis()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts json to the trace URL plus the upload path formatted with a fixed app name and today's
     * date (yyyy-MM-dd, device time zone), after UrlUtils.resolveUrl; it runs on the calling
     * thread and network errors escape unchecked.
     */
    public void uploadTrace(Context context, JSONObject json) {
        String urlBuilder = context.getString(R.string.trace_url) + String.format(context.getString(R.string.api_trace_upload), "acmeplay", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        httpPostJson(json, UrlUtils.resolveUrl(urlBuilder));
    }

    /**
     * Same as uploadTrace but with the profile trace path.
     */
    public void uploadProfileTrace(Context context, JSONObject json) {
        String urlBuilder = context.getString(R.string.trace_url) + String.format(context.getString(R.string.api_profile_trace_upload), "acmeplay", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        httpPostJson(json, UrlUtils.resolveUrl(urlBuilder));
    }

    /**
     * Reads the customize flag from the live params bundle, false when unset.
     */
    public boolean isCustomized() {
        Bundle params = getParams();
        return params.getBoolean("customize", false);
    }

    /**
     * Reads the fastLaunch flag from the live params bundle, false when unset.
     */
    public boolean isFastLaunch() {
        Bundle params = getParams();
        return params.getBoolean("fastLaunch", false);
    }

}
