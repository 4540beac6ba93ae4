/*
 * Reply to the get_url call. Gson fills Data with the two service URLs that ServerEnvManager
 * caches.
 */
package com.mivevia.nenlysdk.entity;

public class CloudApiResponse extends BaseResponse<CloudApiResponse.Data> {

  public class Data {
    private String appServiceUrl, metricsUrl;

    public String getAppServiceUrl() {
      return appServiceUrl;
    }

    public String getMetricsUrl() {
      return metricsUrl;
    }
  }
}
