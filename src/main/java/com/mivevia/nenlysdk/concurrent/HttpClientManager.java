/*
 * Holds one OkHttpClient for the whole process. The holder class builds it on the first
 * getInstance() call, and its dispatcher allows at most 32 requests in flight at once.
 */
package com.mivevia.nenlysdk.concurrent;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class HttpClientManager {

  private final OkHttpClient httpClient;

  private static class InstanceHolder {
    private static final HttpClientManager instance = new HttpClientManager();
  }

  private HttpClientManager() {
    Dispatcher dDispatcher = new Dispatcher();
    dDispatcher.setMaxRequests(32);
    httpClient = new OkHttpClient.Builder()
      .dispatcher(dDispatcher)
      .build();
  }

  public static HttpClientManager getInstance() {
    return InstanceHolder.instance;
  }

  public synchronized OkHttpClient getHttpClient() {
    return httpClient;
  }

}
