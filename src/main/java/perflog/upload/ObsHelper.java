/*
 * Uploads a local file to object storage in two stages. First, upload asks an info endpoint
 * through HttpHelper for a signed URL and the headers needed for the target object path. Then
 * putFile sends the file with an HTTP PUT on a shared OkHttp client. Each stage is retried, and
 * success means only that the PUT returned status 200.
 */
package perflog.upload;

import android.text.TextUtils;

import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.utils.HttpHelper;
import com.cylara.utils.LogHelper;
import com.cylara.utils.CodecUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

final class ObsHelper {
    /**
     * One client is built when the class loads, with 6000 ms connect, read and write timeouts, and
     * every putFile call reuses it.
     */
    final static OkHttpClient httpClient = createHttpClient(6000);

    private static OkHttpClient createHttpClient(int timeoutMillisecond) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long timeout = timeoutMillisecond;
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .followRedirects(false)
                .retryOnConnectionFailure(false)
                .cache(null);
        return builder.build();
    }

    /**
     * Returns the parsed body only for status 200 with a non-empty body, and null for any other
     * reply. Malformed JSON or transport errors throw into the caller's retry loop.
     */
    private static JSONObject requestUploadInfo(String obsInfoUrl, String accessToken, String obsPath) throws Exception {
        HttpHelper.HttpRequest httpReq = new HttpHelper.HttpRequest(obsInfoUrl, 3000);
        httpReq.headers = new HashMap<>();
        httpReq.headers.put("ACCESS_TOKEN", accessToken);
        httpReq.headers.put("os", "android");
        httpReq.params = new HashMap<>();
        httpReq.params.put("objectPath", obsPath);
        String boxId = AcsConfigEx.getBoxId();
        // Without a box id, each call sends a fresh random six-character phone_id and no deviceId
        // param. With a box id, that id is sent as both.
        if (TextUtils.isEmpty(boxId)) {
            String phoneId = CodecUtils.randomString(6);
            httpReq.headers.put("phone_id", phoneId);
        } else {
            httpReq.params.put("deviceId", boxId);
            httpReq.headers.put("phone_id", boxId);
        }
        HttpHelper.HttpResponse rsp = HttpHelper.execute(httpReq);
        if (rsp.statusCode == 200 && !TextUtils.isEmpty(rsp.body)) {
            return new JSONObject(rsp.body);
        }
        return null;
    }

    /**
     * Copies every entry of the headers object onto the request and PUTs the file as text/plain to
     * signedUrl. Returns the body parsed as JSON with rspCode added, or only rspCode when the body
     * is empty. A non-JSON body throws, which upload treats as a failed attempt.
     */
    private static JSONObject putFile(JSONObject obsInfo, File file) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder.url(obsInfo.getString("signedUrl"));

        JSONObject headers = obsInfo.getJSONObject("headers");
        Iterator<String> it = headers.keys();
        while (it.hasNext()) {
            String key = it.next();
            builder.header(key, headers.getString(key));
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), file);
        Request request = builder.put(requestBody).build();
        Response response = httpClient.newCall(request).execute();
        try {
            if (null != response.body()) {
                String comments = response.body().string();
                if (!TextUtils.isEmpty(comments)) {
                    return new JSONObject(comments).put("rspCode", response.code());
                }
            }
            return new JSONObject().put("rspCode", response.code());
        } finally {
            // Closing in finally releases the response even when reading or parsing the body
            // throws.
            response.close();
        }
    }

    // Fetches a signed upload URL, then PUTs the file; each step is tried up to three times.
    static boolean upload(String obsInfoUrl, String accessToken, String obsPath, File file) {
        JSONObject obsInfo = null;
        int attempt = 3;
        // The post-decrement runs the body with attempt at 3, 2 and 1, so there are three tries.
        // An exception skips the one-second sleep, so the next try starts at once.
        while (attempt-- > 0) {
            try {
                obsInfo = requestUploadInfo(obsInfoUrl, accessToken, obsPath);
                if (null != obsInfo) {
                    // The usable fields sit under data. If that key is missing, getJSONObject
                    // throws after obsInfo already holds the whole reply, and the loop requests
                    // again.
                    obsInfo = obsInfo.getJSONObject("data");
                    break;
                }
                Thread.sleep(1000);
            } catch (Exception e) {
                LogHelper.error("OBSHelper", e.toString());
                e.printStackTrace();
            }
        }

        // The PUT stage is skipped when no attempt produced an object with both signedUrl and
        // headers.
        if (isUploadInfoValid(obsInfo)) {
            for (attempt = 3; attempt-- > 0; ) {
                try {
                    JSONObject rsp = putFile(obsInfo, file);
                    if (null != rsp && 200 == rsp.getInt("rspCode")) {
                        return true;
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    LogHelper.error("OBSHelper", e.toString());
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    private static boolean isUploadInfoValid(JSONObject info) {
        return null != info && info.has("signedUrl") && info.has("headers");
    }
}
