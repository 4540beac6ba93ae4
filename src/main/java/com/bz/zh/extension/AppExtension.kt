/*
 * These are app-wide top-level helpers. They hold lazily built shared stores and a Gson, and they
 * turn null into defaults. They also check build flavour names, show toasts and throttle clicks
 * through view tags. Other helpers read Activity extras and Fragment arguments lazily and open the
 * APK installer or settings screens. Most of the many alias functions delegate to a few core ones
 * (orDefault, intOrZero, doubleOrZero, toLongOrDef and the argX readers), so a change there
 * reaches every alias. Click throttling works through two tags per view: clickWithTrigger writes
 * the delay, and each click reads and rewrites the last-click time. openNotificationSettings falls
 * back to openAppDetailSettings when starting its intent throws.
 */
package com.bz.zh.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.cache.CacheArea
import com.bz.zh.cache.MmkvStore
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import java.io.File

/**
 * 项目级的全局拓展函数缓存区
 * 拓展函数 设置变量 用变量缓存拓展函数 省去每次调用函数的多次创建
 */

val userCache: MmkvStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MmkvStore(CacheArea.USER) }

/**
 * The SYNCHRONIZED lazy builds each store once, on first access from any thread, and every later
 * caller shares that instance.
 */
val appCache: MmkvStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MmkvStore(CacheArea.APP) }

val deviceCache: MmkvStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MmkvStore(CacheArea.DEVICE) }

val gson: Gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Gson() }

/**
 * The flavour checks are exact, case-sensitive comparisons with the whole string.
 */
val String.is51: Boolean
    get() = this == "zhw51"

val String.isXx: Boolean
    get() = this == "zhwxx"

val String.isZhwyy: Boolean
    get() = this == "zhwyy"

fun Boolean?.orFalse(): Boolean {
    return this ?: false
}

fun String?.stringOrDefault(defaultValue: String = ""): String {
    return this ?: defaultValue
}

fun CharSequence?.charSequenceOrDefault(defaultValue: CharSequence = ""): CharSequence {
    return this ?: defaultValue
}

fun Int?.intOrDefault(defaultInt: Int = 0): Int {
    return this ?: defaultInt
}

fun Double?.doubleOrDefault(defaultDouble: Double = 0.0): Double {
    return this ?: defaultDouble
}

fun Long?.longOrZero(): Long {
    return this ?: 0
}

fun Float?.floatOrZero(): Float {
    return this ?: 0.0f
}

// The same helpers called with the value as first argument.
@JvmName("orFalseOf") fun orFalse(value: Boolean?) = value.orFalse()
@JvmName("stringOrDefaultOf") fun stringOrDefault(value: String?, defaultValue: String = "") = value.stringOrDefault(defaultValue)
@JvmName("intOrDefaultOf") fun intOrDefault(value: Int?, defaultInt: Int = 0) = value.intOrDefault(defaultInt)
@JvmName("doubleOrDefaultOf") fun doubleOrDefault(value: Double?, defaultDouble: Double = 0.0) = value.doubleOrDefault(defaultDouble)
@JvmName("longOrZeroOf") fun longOrZero(value: Long?) = value.longOrZero()

// The names the callers use for userCache, appCache and deviceCache.
@JvmName("userCacheStore") fun getUserCache(): MmkvStore = userCache
/**
 * The top-level properties already generate getUserCache(), getAppCache() and getDeviceCache() on
 * the JVM, so these functions need other JVM names.
 */
@JvmName("appCacheStore") fun getAppCache(): MmkvStore = appCache
@JvmName("deviceCacheStore") fun getDeviceCache(): MmkvStore = deviceCache

// The names the callers use for stringOrDefault: the text of a value, "" (or defaultValue) for null.
fun Any?.orDefault(defaultValue: String = ""): String = this?.toString() ?: defaultValue
/**
 * An Int, Long or Double receiver picks the typed overloads below, which return a number, not
 * text. For example, (null as Int?).orDefault() gives 0, not "".
 */
@JvmName("orDefaultOf") fun orDefault(value: Any?, defaultValue: String = ""): String = value.orDefault(defaultValue)
// For numbers the default is 0 and the type stays.
fun Int?.orDefault(defaultValue: Int = 0): Int = this ?: defaultValue
fun Long?.orDefault(defaultValue: Long = 0L): Long = this ?: defaultValue
fun Double?.orDefault(defaultValue: Double = 0.0): Double = this ?: defaultValue
@JvmName("orDefaultIntOf") fun orDefault(value: Int?, defaultValue: Int = 0): Int = value ?: defaultValue
@JvmName("orDefaultLongOf") fun orDefault(value: Long?, defaultValue: Long = 0L): Long = value ?: defaultValue
@JvmName("orDefaultDoubleOf") fun orDefault(value: Double?, defaultValue: Double = 0.0): Double = value ?: defaultValue
fun Any?.nullToEmpty(): String = orDefault()
@JvmName("nullToEmptyOf") fun nullToEmpty(value: Any?): String = value.orDefault()
fun Any?.stringOrEmpty(): String = orDefault()
@JvmName("stringOrEmptyOf") fun stringOrEmpty(value: Any?): String = value.orDefault()
fun Any?.safeString(): String = orDefault()
@JvmName("safeStringOf") fun safeString(value: Any?): String = value.orDefault()
fun orEmptyString(value: Any?): String = value.orDefault()
fun Any?.orEmpty(): String = orDefault()
fun Any?.toSafeString(): String = orDefault()
fun Any?.textOrDefault(defaultValue: String = ""): String = orDefault(defaultValue)
fun Any?.toStringOrDefault(defaultValue: String = ""): String = orDefault(defaultValue)
fun Any?.toStringOrEmpty(): String = orDefault()
fun Any?.toStringOr(defaultValue: String = ""): String = orDefault(defaultValue)
/**
 * Unlike the other text aliases, null stays null here instead of becoming "".
 */
fun Any?.toStringOrNull(): String? = this?.toString()
fun Any?.nonNullText(): String = orDefault()
fun Any?.nonNullString(): String = orDefault()
fun Any?.orDefaultText(defaultValue: String = ""): String = orDefault(defaultValue)
fun Any?.orDefaultId(): String = orDefault()
fun Any?.orEmptyText(): String = orDefault()
fun Any?.titleOrDefault(defaultValue: String = ""): String = orDefault(defaultValue)
fun Any?.toHidString(): String = orDefault()
fun Any?.toAliasId(): String = orDefault()
fun Any?.toWebUrl(): String = orDefault()
fun Any?.toFilterValue(): String = orDefault()
fun Any?.accountTagText(): String = orDefault()
fun Any?.parseUnlockCode(): String = orDefault()
fun Any?.formatHbBalance(): String = orDefault()
fun formatLetter(value: Any?): String = value.orDefault()
fun parseGameId(value: Any?): String = value.orDefault()

/** A host name alone: "" for null, without scheme, port or path ("https://a.b:8/c" gives "a.b"). */
fun normalizeHost(value: String?): String =
    value.orEmpty().trim().substringAfter("://").substringBefore('/').substringBefore(':')

/** The first letters of the syllables of a pinyin text, lower-case ("wang zhe" gives "wz"). */
fun String?.pinyinAbbr(): String {
    // Runs of non-letters split the text, so "Wang3 Zhe!" gives ["Wang", "Zhe"] and then "wz".
    // "wangzhe" stays one piece.
    val syllables = orEmpty().trim().split(Regex("[^A-Za-z]+")).filter { it.isNotEmpty() }
    // With one piece or none, the whole untrimmed text is returned lower-cased, for example "
    // Wang" gives " wang". Null gives "".
    return if (syllables.size > 1) syllables.joinToString("") { it.first().lowercase() } else orEmpty().lowercase()
}

/** Base64 (no line breaks) of the file at this path; "" when there is none. */
fun String?.toImageBase64(): String {
    // A null path returns "" before any File is created.
    val file = File(this ?: return "")
    // A missing path or a directory gives "". The whole file is read into memory, and read errors
    // are not caught here.
    return if (file.isFile) android.util.Base64.encodeToString(file.readBytes(), android.util.Base64.NO_WRAP) else ""
}

// The names the callers use for intOrDefault: a number or numeric text as Int, 0 (or defaultValue) otherwise.
fun Any?.intOrZero(defaultValue: Int = 0): Int = when (this) {
    // A Number is truncated, so 3.9 gives 3. Text is trimmed and tried as Int, then as Double,
    // then falls back: " 12.7 " gives 12, and "abc" gives defaultValue.
    null -> defaultValue
    is Number -> toInt()
    else -> toString().trim().let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() ?: defaultValue }
}
@JvmName("intOrZeroOf") fun intOrZero(value: Any?, defaultValue: Int = 0): Int = value.intOrZero(defaultValue)
fun safeInt(value: Any?): Int = value.intOrZero()
fun nullToZero(value: Any?): Int = value.intOrZero()
fun formatRank(value: Any?): Int = value.intOrZero()
fun Any?.toIntOrDefault(defaultValue: Int = 0): Int = intOrZero(defaultValue)
fun Any?.nullToZeroInt(): Int = intOrZero()
fun Any?.parseIntOrDefault(defaultValue: Int = 0): Int = intOrZero(defaultValue)
fun Any?.parseIntOrZero(): Int = intOrZero()
fun Any?.toIntOr(defaultValue: Int = 0): Int = intOrZero(defaultValue)
fun Any?.toIntOrZero(): Int = intOrZero()
fun Any?.integerOrDefault(defaultValue: Int = 0): Int = intOrZero(defaultValue)
@JvmName("integerOrDefaultOf") fun integerOrDefault(value: Any?, defaultValue: Int = 0): Int = value.intOrZero(defaultValue)
fun Any?.intValueOrDefault(defaultValue: Int = 0): Int = intOrZero(defaultValue)
fun Any?.intOrDefaultValue(defaultValue: Int = 0): Int = intOrZero(defaultValue)
fun Any?.orDefaultInt(defaultValue: Int = 0): Int = intOrZero(defaultValue)
fun Any?.toIntSafe(): Int = intOrZero()
fun Any?.toSafeInt(): Int = intOrZero()
fun Any?.toIntOrDef(defaultValue: Int = 0): Int = intOrZero(defaultValue)
fun Any?.toLongOrDef(defaultValue: Long = 0L): Long = when (this) {
    // This follows the same order as intOrZero but for Long, so "3.9" gives 3 and "x" gives
    // defaultValue.
    null -> defaultValue
    is Number -> toLong()
    else -> toString().trim().let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() ?: defaultValue }
}

/** Minutes of a time given in seconds, rounded up ("90" gives 2). */
fun Any?.formatMinutes(): Int = (intOrZero() + 59) / 60
/**
 * "0" gives 0, "60" gives 1 and "61" gives 2. Non-numeric text counts as 0 seconds.
 */
@JvmName("formatMinutesOf") fun formatMinutes(seconds: Any?): Int = seconds.formatMinutes()

// The names the callers use for doubleOrDefault: a number or numeric text as Double, 0.0 (or defaultValue) otherwise.
fun Any?.doubleOrZero(defaultValue: Double = 0.0): Double = when (this) {
    // Text is trimmed and parsed as Double, so "1e3" gives 1000.0. "1,5" falls back to
    // defaultValue.
    null -> defaultValue
    is Number -> toDouble()
    else -> toString().trim().toDoubleOrNull() ?: defaultValue
}
@JvmName("doubleOrZeroOf") fun doubleOrZero(value: Any?, defaultValue: Double = 0.0): Double = value.doubleOrZero(defaultValue)
fun safeDouble(value: Any?): Double = value.doubleOrZero()
fun parseDoubleOrDefault(value: Any?, defaultValue: Double): Double = value.doubleOrZero(defaultValue)
fun Any?.toDoubleOrDefault(defaultValue: Double = 0.0): Double = doubleOrZero(defaultValue)
fun Any?.toDoubleOrZero(): Double = doubleOrZero()

// orZero keeps the type of the number it is given.
fun Int?.orZero(): Int = this ?: 0
fun Long?.orZero(): Long = this ?: 0L
fun Float?.orZero(): Float = this ?: 0f
fun Double?.orZero(): Double = this ?: 0.0
/**
 * These compile to the same signatures as the Int? and Double? extensions above, hence the
 * distinct JVM names.
 */
@JvmName("orZeroInt") fun orZero(value: Int?): Int = value ?: 0
@JvmName("orZeroDouble") fun orZero(value: Double?): Double = value ?: 0.0

// The build flavour checks the callers make with the flavour's name.
fun isZhw51(flavor: String): Boolean = flavor.is51
fun isZhwxx(flavor: String): Boolean = flavor.isXx
fun isChannel(flavor: String): Boolean = flavor.isZhwyy
/**
 * isChannel, isAppFlavor and isAppVariant all test the same flavour name as isZhwyy.
 */
@JvmName("isAppFlavorOf") fun isAppFlavor(flavor: String): Boolean = flavor.isZhwyy
fun String.isAppFlavor(): Boolean = isZhwyy
fun isAppVariant(flavor: String): Boolean = flavor.isZhwyy

fun showToast(message: String?) {
    // Null and "" show nothing. Whitespace-only text is still shown.
    if (!message.isNullOrEmpty()) {
        ToastUtils.show(message)
    }
}

/**
 * The extension compiles to the same static signature as showToast(String?), hence the JVM name.
 * The call with an argument resolves to that top-level function.
 */
@JvmName("showToastOf") fun String?.showToast() = showToast(this)


/**
 * Each call counts as a click: it compares against, then overwrites, the view's stored last-click
 * time. The view's stored delay is used, or 600 ms when none is set.
 */
fun canClick(view: View): Boolean {
    return checkAndMarkClick(view)
}

/**
 * The extra is read once, on first access, and then cached. A later setIntent is not seen, and a
 * missing extra gives "".
 */
fun Activity.argString(key: String): Lazy<String> =
    lazy { intent.getStringExtra(key).orEmpty() }

fun Fragment.argString(key: String): Lazy<String> =
    lazy { arguments?.getString(key, "") ?: "" }

/**
 * Unlike Fragment.argInt, this reader takes its own default.
 */
fun Activity.argInt(key: String, defaultValue: Int = 0): Lazy<Int> =
    lazy { intent.getIntExtra(key, defaultValue) }

/**
 * Null arguments or a missing key give 0.
 */
fun Fragment.argInt(key: String): Lazy<Int> =
    lazy { arguments?.getInt(key, 0) ?: 0 }

fun Activity.argDouble(key: String): Lazy<Double> =
    lazy { intent.getDoubleExtra(key, 0.0) }

fun Fragment.argDouble(key: String): Lazy<Double> =
    lazy { arguments?.getDouble(key, 0.0) ?: 0.0 }

fun Activity.argBoolean(key: String): Lazy<Boolean> =
    lazy { intent.getBooleanExtra(key, false) }

fun Fragment.argBoolean(key: String): Lazy<Boolean> =
    lazy { arguments?.getBoolean(key, false) ?: false }

// The names the screens use for argString, argInt, argDouble and argBoolean.
fun Activity.activityStringArg(name: String): Lazy<String> = argString(name)
fun Activity.activityIntArg(name: String, defaultValue: Int = 0): Lazy<Int> = argInt(name, defaultValue)
fun Activity.activityBooleanArg(name: String): Lazy<Boolean> = argBoolean(name)
fun Activity.activityDoubleArg(name: String): Lazy<Double> = argDouble(name)
fun Activity.stringExtra(name: String): Lazy<String> = argString(name)
fun Activity.booleanExtra(name: String): Lazy<Boolean> = argBoolean(name)
fun Fragment.fragmentStringArg(name: String): Lazy<String> = argString(name)
fun Fragment.fragmentIntArg(name: String): Lazy<Int> = argInt(name)
fun Fragment.fragmentBooleanArg(name: String): Lazy<Boolean> = argBoolean(name)
fun Fragment.fragmentDoubleArg(name: String): Lazy<Double> = argDouble(name)

/**
 * The time is stored even when the click is rejected. With a 600 ms delay, clicks at t, t+500 and
 * t+1000 give true, false, false, because each gap is measured from the previous rejected click.
 */
private fun <T : View> checkAndMarkClick(view: T): Boolean {
    val curTime = System.currentTimeMillis()
    val isClick = curTime - getTriggerLastTime(view) >= getTriggerDelay(view)
    setTriggerLastTime(view, curTime)
    return isClick
}

/**
 * The delay tag is written once when the listener is set. checkAndMarkClick reads it on each
 * click.
 */
fun <T : View> T.clickWithTrigger(triggerDelay: Long = 600, block: (T) -> Unit) {
    setTriggerDelay(this, triggerDelay)
    setOnClickListener {
        if (checkAndMarkClick(this)) block(this)
        // Tracking runs for every click, including those that checkAndMarkClick rejects.
        ThinkingDataAutoTrackHelper.trackViewOnClick(it)
    }
}

/**
 * 获取view的点击间隔时间
 * @param view T
 * @return Long
 */
private fun <T : View> getTriggerDelay(view: T): Long {
    // The tag is only written by setTriggerDelay as a Long, so the cast matches.
    return if (view.getTag(R.id.triggerDelayKey) != null) {
        view.getTag(R.id.triggerDelayKey) as Long
    } else {
        600
    }
}

/**
 * 设置view延迟间隔时间
 * @param view T
 * @param delay Long
 */
private fun <T : View> setTriggerDelay(view: T, delay: Long) {
    view.setTag(R.id.triggerDelayKey, delay)
}


/**
 * 获取view的上次点击时间戳
 * @param view T
 * @return Long
 */
private fun <T : View> getTriggerLastTime(view: T): Long {
    return if (view.getTag(R.id.triggerLastTimeKey) != null) {
        view.getTag(R.id.triggerLastTimeKey) as Long
    } else {
        // With no stored time, the current time minus 600 far exceeds any delay, so a view's first
        // click always passes.
        600
    }
}

/**
 * 设置view的上次点击时间戳
 * @param view T
 * @param lastTime Long
 */
private fun <T : View> setTriggerLastTime(view: T, lastTime: Long) {
    view.setTag(R.id.triggerLastTimeKey, lastTime)
}

/**
 * 安装下载好的APK
 * @receiver Context
 * @param downloadApkPath String
 */
fun Context.installApk(downloadApkPath: String) {
    try {
        val intent = createInstallIntent(this, downloadApkPath)
        // The intent is started only when createInstallIntent succeeded and at least one activity
        // resolves it. Otherwise nothing happens.
        if (intent != null && packageManager.queryIntentActivities(intent, 0).size > 0) {
            this.startActivity(intent)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 创建安装包的意图
 * @param context Context
 * @param filePath String
 * @return Intent?
 */
private fun createInstallIntent(context: Context, filePath: String): Intent? {
    return try {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets this start from a Context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val apkFile = File(filePath)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the installer open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
            val contentUri =
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
            )
        }
        intent
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * 启动通知设置页面
 * @receiver Context
 */
@JvmName("openNotificationSettingsOf") fun openNotificationSettings(context: Context) = context.openNotificationSettings()

fun Context.openNotificationSettings() {
    try {
        val intent = Intent()
        // On Android O and later, the per-app notification settings screen is targeted by action
        // and package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.putExtra(
                Settings.EXTRA_APP_PACKAGE,
                this.packageName
            )
            intent.putExtra(
                Settings.EXTRA_CHANNEL_ID,
                this.applicationInfo.uid
            )
        } else {
            // Below O, only the package and uid extras are set.
            intent.putExtra(
                "app_package",
                this.packageName
            )
            intent.putExtra("app_uid", this.applicationInfo.uid)
        }
        this.startActivity(intent)
    } catch (e: Exception) {
        com.orhanobut.logger.Logger.e(Log.getStackTraceString(e))
        // If starting the intent throws, the app details screen is opened instead.
        this.openAppDetailSettings()
    }
}

/**
 * 启动应用详情配置项
 * @receiver Context
 */
@JvmName("openAppDetailSettingsOf") fun openAppDetailSettings(context: Context) = context.openAppDetailSettings()

fun Context.openAppDetailSettings() {
    try {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", this.packageName, null)
        intent.data = uri
        // When no activity handles the details intent, nothing is started and nothing is logged.
        val resolveActivity = packageManager?.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (resolveActivity != null) {
            this.startActivity(intent)
        }
    } catch (e: Exception) {
        com.orhanobut.logger.Logger.e(Log.getStackTraceString(e))
    }
}
