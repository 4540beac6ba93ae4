package com.velraria.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import com.bz.zh.context.ContextProvider
import com.bz.zh.vo.AutoLoginToolsVO
import com.bz.zh.vo.AutoLoginWhiteToolVO
import java.net.NetworkInterface
import java.util.UUID
import kotlin.system.exitProcess

/**
 * What the app reads about the device: ids, user agent, installed apps.
 */
object DeviceInfo {
    val instance: DeviceInfo get() = this

    fun isPackageInstalled(context: Context, packageName: String): Boolean = try {
        // An empty name is not looked up and counts as not installed.
        packageName.isNotEmpty() && context.packageManager.getPackageInfo(packageName, 0) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** True when the app can see the other installed apps, so that install checks mean something. */
    fun hasInstalledApps(context: Context): Boolean = try {
        // An empty list, or one with only this app, gives false.
        context.packageManager.getInstalledPackages(0).any { it.packageName != context.packageName }
    } catch (e: Exception) {
        false
    }

    /** The first package of [packages] that is installed, or "". */
    fun findInstalledChannel(context: Context, packages: List<String>): String =
        packages.firstOrNull { isPackageInstalled(context, it) }.orEmpty()

    /**
     * The installed apps of the game's lists: "whitestr" the white-listed ones ("name:package",
     * comma-separated), "blackstr" the forbidden tools. A key is absent when none is installed.
     */
    fun buildPackageReport(
        context: Context,
        tools: List<AutoLoginToolsVO>?,
        whiteTools: List<AutoLoginWhiteToolVO>?
    ): Map<String, String> {
        val report = HashMap<String, String>()
        // Each entry is "name:package", e.g. "Foo:com.foo"; a missing name gives ":com.foo".
        val white = whiteTools.orEmpty().filter { isPackageInstalled(context, it.app_bao.orEmpty()) }
            .joinToString(",") { "${it.app_name.orEmpty()}:${it.app_bao}" }
        val black = tools.orEmpty().filter { isPackageInstalled(context, it.toolBao.orEmpty()) }
            .joinToString(",") { "${it.toolName.orEmpty()}:${it.toolBao}" }
        if (white.isNotEmpty()) report["whitestr"] = white
        if (black.isNotEmpty()) report["blackstr"] = black
        return report
    }

    /** The device id the requests carry: ANDROID_ID, or the uuid when there is none. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The fallback uuid also reads ANDROID_ID, so there it rests on the build fields only.
        return if (androidId.isNullOrEmpty()) getDeviceUuid(context) else androidId
    }

    /** A uuid that stays the same for this device and app. */
    @SuppressLint("HardwareIds")
    fun getDeviceUuid(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        // Joined with no separator and in this order; any change gives another uuid.
        val seed = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
        // nameUUIDFromBytes gives an MD5-based version 3 uuid, always the same for the same seed.
        return UUID.nameUUIDFromBytes(seed.toByteArray(Charsets.UTF_8)).toString()
    }

    /** The MAC address of wlan0, "02:00:00:00:00:00" when it cannot be read. */
    fun getWlanMacAddress(): String = try {
        // No wlan0, no address or an empty one gives DEFAULT_MAC.
        NetworkInterface.getNetworkInterfaces()?.toList()
            ?.firstOrNull { it.name.equals("wlan0", ignoreCase = true) }
            ?.hardwareAddress?.takeIf { it.isNotEmpty() }
            ?.joinToString(":") { "%02X".format(it) } ?: DEFAULT_MAC
    } catch (e: Exception) {
        DEFAULT_MAC
    }

    /** The system's HTTP user agent, reduced to what an HTTP header may carry. */
    fun getUserAgent(): String =
        System.getProperty("http.agent").orEmpty().filter { it == '\t' || it in ' '..'~' }

    /**
     * Compared ignoring case, so "Huawei" matches too.
     */
    fun isHuawei(): Boolean = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)

    /** Closes every screen and ends the process. */
    fun forceExit(context: Context) {
        // Screens are finished before the process is killed.
        ContextProvider.finishAllActivities()
        // exitProcess runs only if killProcess returns.
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * The value Android reports when the real MAC is hidden.
     */
    private const val DEFAULT_MAC = "02:00:00:00:00:00"
}
