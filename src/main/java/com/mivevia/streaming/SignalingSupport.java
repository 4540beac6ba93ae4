package com.mivevia.streaming;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.List;

/**
 * Device helpers used while signaling.
 */
public final class SignalingSupport {
  private SignalingSupport() {
  }

  public static final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Reads a system property through android.os.SystemProperties; the default is returned when
     * it is unset or cannot be read.
     */
    public static String getSystemProperty(String key, String defaultValue) {
      // SystemProperties is hidden, so it is reached by reflection; any failure gives the default.
      try {
        Class<?> properties = Class.forName("android.os.SystemProperties");
        Method get = properties.getMethod("get", String.class, String.class);
        Object value = get.invoke(null, key, defaultValue);
        // A null result also gives the default.
        return value == null ? defaultValue : value.toString();
      } catch (Exception e) {
        return defaultValue;
      }
    }

    /**
     * The first DNS server of the active network, or null when there is none.
     */
    public static InetAddress getDeviceAddress(Context context) {
      ConnectivityManager manager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (manager == null) {
        return null;
      }
      // getActiveNetwork needs API 23; null when there is no active network.
      Network network = manager.getActiveNetwork();
      LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
      if (properties == null) {
        return null;
      }
      List<InetAddress> servers = properties.getDnsServers();
      // DNS servers in the order the link lists them; an empty list gives null.
      return servers.isEmpty() ? null : servers.get(0);
    }
  }
}
