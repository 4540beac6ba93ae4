/*
 * Reports whether the active network is Wi-Fi. Any exception, including the null returned when no
 * network is active, is printed and the result is false.
 */
package com.mivevia.nenlysdk.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {

  public static boolean isWifiConnected(Context context) {
    boolean isWifiConnected = false;
    try {
      ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      int networkType = connManager.getActiveNetworkInfo().getType();
      isWifiConnected = networkType == ConnectivityManager.TYPE_WIFI;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isWifiConnected;
  }
}
