/*
 * Fetches the SDK's service URLs from the cloud backend and caches them in one shared instance.
 * requestServerUrls builds a JSON body holding the app id, a timestamp in Unix seconds, the
 * environment name and a SHA-256 hex signature. It posts this asynchronously on the shared
 * OkHttpClient. The callback stores both URLs with a trailing slash, sets the ready flag and runs
 * successAction. It runs failAction instead on a network error, a body that cannot be parsed, a
 * nonzero code or an empty service URL. The getters return null until a code-0 reply has been
 * stored.
 */
package com.mivevia.nenlysdk.coordinator;

import android.text.TextUtils;

import com.mivevia.nenlysdk.MiveviaSDKManager;
import com.mivevia.nenlysdk.concurrent.HttpClientManager;
import com.mivevia.nenlysdk.entity.CloudApiResponse;
import com.mivevia.nenlysdk.util.JsonUtils;
import com.mivevia.nenlysdk.util.LogUtils2;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ServerEnvManager {

  private static class InstanceHolder {
    private static final ServerEnvManager instance = new ServerEnvManager();
  }

  private String appServiceUrl, metricsUrl;
  /**
   * This flag is static, so every instance shares it. Nothing in this class ever sets it back to
   * false.
   */
  private static boolean ready;

  public static ServerEnvManager getInstance() {
    return InstanceHolder.instance;
  }

  private String ensureTrailingSlash(String url) {
    return url == null || url.endsWith("/") ? url : url + "/";
  }

  /**
   * Hashes key, then timestamp, then env, in that order. If SHA-256 is unavailable it returns an
   * empty string, and the request is still sent with that empty sign.
   */
  private String generateSign(String key, String timestamp, String env) {
    try {
      MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
      // getBytes() here uses the platform's default charset.
      sha256.update((key + timestamp + env).getBytes());
      byte[] digest = sha256.digest();
      StringBuilder hexString = new StringBuilder();
      for (byte b : digest) {
        // Masking with 0xFF turns a negative byte such as -1 into 255, which prints as "ff".
        String hex = Integer.toHexString(0xFF & b);
        // A byte such as 0x0a prints as "a" and gets a leading zero, so each byte yields two
        // characters and the 32-byte digest yields 64.
        if (hex.length() == 1) hexString.append('0');
        hexString.append(hex);
      }
      return hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      LogUtils2.logError("ServerEnvManager", "No SHA-256, cannot generate Sign", e);
      return "";
    }
  }

  /**
   * 请求 云手机 后端，获取服务地址. The system property cloud.server points the host at another server.
   */
  public void requestServerUrls(String appId,
                                String secret,
                                Runnable successAction,
                                Runnable failAction) {
    Map<String, Object> requestBody = new HashMap<>();
    requestBody.put("app_id", appId);
    // The same seconds value goes into both the body and the signature, so the two always agree.
    long timestamp = System.currentTimeMillis() / 1000;
    requestBody.put("timestamp", timestamp);
    String env = MiveviaSDKManager.getManager().getEnvironment().name();
    requestBody.put("env", env);
    requestBody.put("sign", generateSign(secret, String.valueOf(timestamp), env));
    String json = JsonUtils.toJson(requestBody);
    // "/auth/get_url" is appended directly, so a cloud.server value that ends in "/" produces a
    // double slash.
    Request request = new Request.Builder()
      .url(System.getProperty("cloud.server", "https://api.cloudplay.example") + "/auth/get_url")
      .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json))
      .build();
    OkHttpClient client = HttpClientManager.getInstance().getHttpClient();
    // enqueue returns at once, and the callbacks run later on an OkHttp thread rather than the
    // caller's thread.
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Called only for transport failures such as timeouts or an unreachable host. HTTP error
        // statuses arrive in onResponse instead.
        failAction.run();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.body() != null) {
          // string() reads the whole body, and a body can be consumed only once.
          String responseBody = response.body().string();
          CloudApiResponse cloudApiResponse;
          try {
            cloudApiResponse = JsonUtils.fromJson(responseBody, CloudApiResponse.class);
          } catch (Exception e) {
            LogUtils2.logError("ServerEnvManager", "Failed to parse CloudApiResponse", e);
            failAction.run();
            return;
          }
          if (cloudApiResponse.getCode() == 0) {
            appServiceUrl = ensureTrailingSlash(cloudApiResponse.getData().getAppServiceUrl());
            metricsUrl = ensureTrailingSlash(cloudApiResponse.getData().getMetricsUrl());
            // Both fields are assigned before this check. A code-0 reply with an empty service URL
            // therefore still overwrites the cached values while reporting failure.
            if (!TextUtils.isEmpty(appServiceUrl)) {
              ready = true;
              successAction.run();
              return;
            }
          }
        }
        // Reached when the body is null, the code is nonzero or the service URL is empty.
        failAction.run();
      }
    });
  }

  public String getAppServiceUrl2() {
    return appServiceUrl;
  }

  public String getMetricsUrl2() {
    return metricsUrl;
  }

  /**
   * Returns true after any successful request, and a later failure does not reset it.
   */
  public boolean isReady() {
    return ready;
  }
}
