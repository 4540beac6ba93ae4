package com.velraria.util

import android.content.Context
import android.net.ConnectivityManager

object NetUtil {
    private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    /** True when the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // With no active network activeNetworkInfo is null, which counts as not available.
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun isNetworkConnected(context: Context): Boolean = isNetworkAvailable(context)

    /** True when the system routes HTTP through a proxy (http.proxyHost and a port are set). */
    fun isProxyEnabled(): Boolean {
        val host = System.getProperty("http.proxyHost")
        // A missing or non-numeric port becomes -1 and then counts as no proxy, whatever the host.
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return !host.isNullOrEmpty() && port != -1
    }

    /** True for a dotted IPv4 address such as 10.0.0.1. */
    fun isValidIp(ip: String?): Boolean = ip != null && IPV4.matches(ip.trim())
}
