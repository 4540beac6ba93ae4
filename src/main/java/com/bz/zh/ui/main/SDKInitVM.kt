/*
 * Runs the app's one-time startup of third-party services, and only in the main process. A
 * synchronous bootstrap call comes first, then a single IO coroutine does the rest in order: it
 * stores hardware identifiers in the device cache, starts push, one-tap verification and sharing,
 * then crash reporting, the X5 web kernel and analytics. After a one-second pause it reports
 * granted permissions and calls the backend switch endpoint. Identifiers are collected twice, so
 * the second pass overwrites the cached values. The nested callbacks add X5 and crash details to
 * crash reports, and Gson parse failures are sent to the crash reporter.
 */
package com.bz.zh.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.jiguang.api.JCoreInterface
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatformConfig
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import com.bz.zh.R
import com.bz.zh.base.BaseViewModel
import com.bz.zh.context.ContextProvider
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.getDeviceCache
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.safetyLaunch
import com.bz.zh.net.Api
import com.bz.zh.receiver.JPushAliasHelper
import com.velraria.util.AppBootstrap
import com.velraria.util.DeviceId
import com.velraria.util.DeviceInfo
import com.velraria.util.LeakCanaryUtil
import com.velraria.util.PermissionHelper2
import com.velraria.util.StringUtil
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.hjq.gson.factory.GsonFactory
import com.orhanobut.logger.Logger
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

class SDKInitVM : BaseViewModel() {

    /**
     * Receives the milliseconds spent in the background block, posted from the IO thread with
     * postValue; it is only set when the block reaches its end.
     */
    val initDuration: MutableLiveData<Long> = MutableLiveData()

    /**
     * 初始化SDK
     */
    fun initSdk(context: Context, isMainProcess: Boolean) {
        // Secondary processes return here, so no SDK, cache or coroutine is started in them.
        if (!isMainProcess) return

        // Runs on the caller's thread before the coroutine starts; the cast throws
        // ClassCastException if the context is not an Application.
        AppBootstrap.init(context as Application)

        // 在后台线程初始化各项SDK
        viewModelScope.safetyLaunch(Dispatchers.IO) {
            // Read once and shared by crash reporting and the backend switch request.
            val appChannel = getAppCache().getString("app_channel")
            // Timing starts after the channel read and includes the fixed 1000 ms delay below.
            val begin = System.currentTimeMillis()

            //获取设备ID信息
            collectDeviceIds(context)

            //推送初始化(极光推送、极光认证等)
            initPush(context)

            //腾讯bugly初始化
            setupCrashReport(context, appChannel)

            // TBS X5初始化
            initX5(context)

            // 再次获取设备ID信息，并初始化统计
            collectDeviceIds(context)
            // Runs after the second identifier pass, so the device cache holds the values gathered
            // after push, crash and X5 setup.
            AnalyticsTracker.initialize(context)

            //LeakCanary初始化
            setupLeakCanary(context as Application)

            // 延迟 1 秒，将权限判断往后延期
            delay(1000)

            // Runs on the IO dispatcher only after the delay has elapsed.
            reportPermissions(context)

            //通知后台有用户激活
            requestActiveAnalytics(appChannel)

            // For example, 350 ms of SDK work plus the 1000 ms delay gives 1350, so the posted
            // value is never below 1000.
            val duration = System.currentTimeMillis() - begin
            initDuration.postValue(duration)
        }

    }

    /**
     * Sends the switch request with the user token, the cached channel and "1" through safeCall;
     * the response is not read here.
     */
    private suspend fun requestActiveAnalytics(appChannel: String) {
        safeCall {
            Api.instance.getSwitch(userToken, appChannel, "1")
        }

        //支持的CPU架构
        val supportAbis = Build.SUPPORTED_ABIS
        var sb = ""
        for (c in supportAbis) {
            sb += "$c,"
        }

    }

    /**
     * 上报权限信息
     */
    private fun reportPermissions(context: Context) {
        // 获取调用系统权限列表
        var permissionInfo = ""
        // Each granted permission adds its label followed by 、, so camera and microphone alone
        // give "相机、麦克风、".
        if (PermissionHelper2.isNotificationEnabled(context)) permissionInfo += "通知、"
        if (PermissionHelper2.hasPermission(context, Manifest.permission.CAMERA)) permissionInfo += "相机、"
        if (PermissionHelper2.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) permissionInfo += "存储、"
        if (PermissionHelper2.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) permissionInfo += "手机状态、"
        if (PermissionHelper2.hasPermission(context, Manifest.permission.RECORD_AUDIO)) permissionInfo += "麦克风、"
        // The event is tracked even when nothing is granted, with an empty string as its value.
        AnalyticsTracker.track("reg_permission", mapOf("reg_permission_result" to permissionInfo))
    }


    /**
     * 腾讯bugly初始化
     */
    private fun setupCrashReport(context: Context, appChannel: String) {
        val strategy = CrashReport.UserStrategy(context)
        strategy.setAppChannel(appChannel)
        // The reported version is the fixed string "1.0.0", not the build's version name.
        strategy.setAppVersion("1.0.0")
        strategy.setCrashHandleCallback(CrashCallback())

        // Both literals are equal, so this is false, and it sets both the development-device mark
        // and the debug argument of initCrashReport.
        val debug = "release" != "release"

        // 设置是否为开发设备
        CrashReport.setIsDevelopmentDevice(context, debug)

        //设置用户的id
        CrashReport.setUserId(getUserCache().getString("user_id", "-1"))

        // 初始化
        CrashReport.initCrashReport(context, StringUtil.getMetaData("BUGLY_APPID").toString(), debug, strategy)

        // 解析报错捕捉
        GsonFactory.setJsonCallback { errorType, errorMessage, token ->
            reportJsonParseError(errorType, errorMessage, token)
        }
    }

    /**
     * Supplies the custom data for crash reports. It holds no context, so it reads the X5 crash
     * text through ContextProvider.appContext; the first hook returns a one-entry map and the
     * second returns a UTF-8 text summary.
     */
    internal class CrashCallback constructor() : CrashReport.CrashHandleCallback() {

        /**
         * 崩溃时返回上报需要携带的自定义数据
         */
        override fun onCrashHandleStart(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): Map<String?, String?> {
            // A LinkedHashMap keeps entries in insertion order; only the x5crashInfo entry is
            // added.
            val extraMap: MutableMap<String?, String?> = LinkedHashMap()
            //x5 sdk采集的内核异常信息
            val x5CrashInfo: String = WebView.getCrashExtraMessage(ContextProvider.appContext)
            extraMap["x5crashInfo"] = x5CrashInfo
            return extraMap
        }

        /**
         * 崩溃时返回附加数据
         */
        override fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): ByteArray {
            return try {
                // Only types 0, 1, 2 and 4 have labels; any other value, for example 3, becomes
                // "UnKnow".
                val ctStr: String = when (crashType) {
                    0 -> "Java crash"
                    1 -> "Java caught exception"
                    2 -> "Native crash"
                    4 -> "ANR"
                    else -> "UnKnow"
                }
                // Gives lines such as "crashType=[Native crash]" and "errorType=[null]"; a null
                // argument is printed as the text null.
                val extraData = "crashType=[" + ctStr + "]\n" +
                        "errorType=[" + errorType + "]\n" +
                        "errorMessage=[" + errorMessage + "]\n" +
                        "errorStack=[" + errorStack + "]"
                extraData.toByteArray(charset("UTF-8"))
            } catch (e: Exception) {
                // 出错时返回空数据
                ByteArray(0)
            }
        }
    }

    /**
     * JSON解析异常捕捉
     */
    private fun reportJsonParseError(errorType: TypeToken<*>, errorMessage: String, token: JsonToken) {
        // The message joins the TypeToken's string form, the error message and the JSON token
        // actually found.
        CrashReport.postCatchedException(JsonParseException("类型解析异常：" + errorType + "#" + errorMessage + "，后台返回的类型为：" + token))
    }

    /**
     * 硬件id信息(IMEI、SIM序列号等)
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    private fun collectDeviceIds(context: Context) {
        // Fetched once and reused for the IMEI and SIM serial reads.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            // API 26 and above use getImei, older versions getDeviceId. If the read throws, for
            // example SecurityException without phone-state permission, the catch retries once
            // with deviceId.
            val imei = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                telephonyManager.imei
            } else {
                //noinspection deprecation
                telephonyManager.deviceId
            }
            getDeviceCache().put("device_imei", imei)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the fallback also fails, the error is only printed and the cached IMEI is left as
            // it was.
            try {
                //noinspection deprecation
                getDeviceCache().put("device_imei", telephonyManager.deviceId)
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }

        // Each identifier has its own try block, so one failure does not skip the others.
        try {
            getDeviceCache().put("device_sim_serial_number", telephonyManager.simSerialNumber)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            getDeviceCache().put("device_android_id", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // These three writes are not guarded, so an exception from the helpers leaves
        // collectDeviceIds and stops the coroutine.
        val deviceCache = getDeviceCache()
        deviceCache.put("device_mac_addr", DeviceInfo.getWlanMacAddress())
        deviceCache.put("device_uniqueId", DeviceInfo.getDeviceUuid(context))
        deviceCache.put("device_dfid", DeviceId.getDeviceId(context))
    }

    /**
     * 推送初始化(极光推送、极光认证等)
     */
    private fun initPush(context: Context) {
        // Wake-up is disabled before push init.
        JCoreInterface.setWakeEnable(context, false)

        // Evaluates to false; the same flag sets debug mode for push, verification and sharing.
        val debug = "release" != "release"
        JPushInterface.setDebugMode(debug)
        JPushInterface.init(context)

        //全局设置
        val builder = BasicPushNotificationBuilder(context)
        builder.statusBarDrawable = R.drawable.jpush_notification_icon
        JPushInterface.setDefaultPushNotificationBuilder(builder)
        // The same builder is registered as the default and under builder id 1.
        JPushInterface.setPushNotificationBuilder(1, builder)

        //极光认证
        JVerificationInterface.setDebugMode(debug)
        // The callback arrives asynchronously. Pre-login runs only when the code is 8000 and
        // checkVerifyEnable returns true; otherwise jv_pre_login is not written and keeps any
        // earlier value.
        JVerificationInterface.init(ContextProvider.appContext, 10000) { code, msg ->
            Logger.d("JVerification init [code=$code], [msg=$msg]")
            if (code == 8000 && JVerificationInterface.checkVerifyEnable(context)) {
                JVerificationInterface.preLogin(context, 10000) { loginCode, loginMsg ->
                    Logger.d("JVerification preLogin [code=$loginCode], [msg=$loginMsg]")
                    //获取一键登录标志，返回值 7000 表示成功
                    getAppCache().put("jv_pre_login", loginCode == 7000)
                }
            }
        }

        //绑定别名
        (getUserCache().getValue("user_id", "") as String)?.let {
            // An alias is bound only for a non-empty user id; a stored value that is not a String
            // makes the cast throw.
            if (it.isNotEmpty()) JPushAliasHelper.setAlias(it)
        }

        //分享初始化
        JShareInterface.setDebugMode(debug)
        // QQ and WeChat keys come from manifest meta-data and are converted with toString.
        JShareInterface.init(context, PlatformConfig()
                .setQQ(StringUtil.getMetaData("TENCENT_APPID").toString(), StringUtil.getMetaData("TENCENT_APPSECRET").toString())
                .setWechat(StringUtil.getMetaData("WX_APPID").toString(), StringUtil.getMetaData("WX_APPSECRET").toString())
        )
    }

    /**
     * LeakCanary 内存泄露检测
     */
    private fun setupLeakCanary(application: Application) {
        if ("release" == "release") return

        LeakCanaryUtil.init(application)
    }

    /**
     * TBS X5初始化
     */
    private fun initX5(context: Context) {

        // Set before initX5Environment so the kernel may also be downloaded over mobile data.
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.initX5Environment(context, X5InitCallback())
    }

    /**
     * X5内核状态回调
     */
    internal class X5InitCallback constructor() : QbSdk.PreInitCallback {

        override fun onCoreInitFinished() {}
        /**
         * Only logs whether the X5 kernel is in use; core-init completion is ignored.
         */
        override fun onViewInitFinished(isX5: Boolean) {
            Logger.d("TBS-X5内核=$isX5")
        }
    }
}
