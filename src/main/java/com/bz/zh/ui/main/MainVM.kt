/*
 * Runs MainActivity's side tasks: caching real-name reward texts, checking for a ban notice,
 * opening deep links, handling push notifications opened through a vendor channel, and tracking
 * the privacy version. Network calls run on the IO dispatcher in viewModelScope, wrapped by
 * safeCall. Results go into userCache or appCache rather than back to the activity. The two intent
 * handlers run on the caller's thread.
 */
package com.bz.zh.ui.main

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import cn.jpush.android.api.JPushInterface
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.appCache
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.net.Api
import com.bz.zh.receiver.NotificationRouter
import com.velraria.util.DeepLinkHandler
import com.velraria.util.GsonUtils
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * MainActivity 其他操作
 */
class MainVM: BaseViewModel() {

    /**
     * 实名认证奖励信息
     */
    fun cacheRealNameAdData() {
        // Only unverified users fetch the reward info; a verified user keeps what is already
        // cached.
        if (!userCache.getBoolean("user_verify", false)) {
            viewModelScope.launch(Dispatchers.IO) {
                val res = safeCall {
                    Api.getInstance().getRealNameActInfo(userToken)
                }
                if (res.isSuccess) {
                    val data = res.data
                    // Null fields pass through stringOrDefault before being stored.
                    userCache.put("real_name_back_title", stringOrDefault(data?.title))//标题
                    userCache.put("real_name_back_content", stringOrDefault(data?.popup_tip))//弹板文案
                    userCache.put("real_name_setting_tips", stringOrDefault(data?.guide_tip))//回退引导
                    userCache.put("real_name_success_url", stringOrDefault(data?.url))//跳转url
                    userCache.put("real_name_award_info", GsonUtils.toJson2(data?.prizeList))//奖品集合
                } else {
                    // On failure all five keys are cleared so stale reward texts are not shown.
                    userCache.remove("real_name_back_title")
                    userCache.remove("real_name_back_content")
                    userCache.remove("real_name_setting_tips")
                    userCache.remove("real_name_success_url")
                    userCache.remove("real_name_award_info")
                }
            }
        }
    }

    /**
     * 查询用户是否被封杀
     */
    fun checkUserIsKilled() {
        // Without a token no request is sent.
        if (userToken.isNullOrEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            val res = safeCall {
                Api.getInstance().beKilledAlert(userToken)
            }
            // A successful response means the user is banned, and its message is the text shown.
            if (res.isSuccess) {
                //提示封杀信息
                showToast(res.message)
            }
        }
    }

    /**
     * 处理 scheme uri
     */
    fun handleSchemeUri(mainActivity: MainActivity) {
        val uri = mainActivity.intent.data
        if (uri != null) {
            // This is a substring match on the full URI, so any URI containing this prefix passes.
            val scheme = uri.toString().contains("zhwpro://deeplink.example/main")
            if (uri.isHierarchical && scheme) {
                val deepLinker = stringOrDefault(uri.getQueryParameter("pro_uri"))
                // The query parameter only tests presence; the target is taken raw from the URI
                // string.
                if (deepLinker.isNotEmpty()) {
                    try {
                        val url =
                            uri.toString().split("pro_uri=")[1]
                        DeepLinkHandler.openUrl(mainActivity, url)
                    } catch (e: Exception) {
                        // Split or open failures are only logged.
                        Logger.e("Scheme uri= $uri")
                    }
                }
            }
        }
    }

    /**
     * 处理极光推送第三方通知打开事件
     */
    fun handleJPushOpened(context: Context, intent: Intent) {
        val data = intent.data
        // The message JSON comes from the intent data first, with the JMessageExtra extra as the
        // fallback.
        val extra = if (data != null) intent.data.toString() else null
        val jExtra =
            if (TextUtils.isEmpty(extra) && intent.extras != null) intent.extras
                ?.getString("JMessageExtra") else extra
        Logger.t("Jpush-ThirdOpen")
            .d("用户点击打开了通知[msg content is = $jExtra]")
        if (TextUtils.isEmpty(jExtra)) return
        try {
            val json = JSONObject(jExtra!!)

            val msg_id = json.optString("msg_id")//发送统计消息需要
            val rom_type = json.optInt("rom_type")//发送统计消息需要
            val title = json.optString("n_title")
            val content = json.optString("n_content")
            val extras = json.optString("n_extras")
            // Unknown codes, such as 6 or 7, fall back to "jpush".
            val platform = when (rom_type) {
                0 -> "jpush"
                1 -> "xiaomi"
                2 -> "huawei"
                3 -> "meizu"
                4 -> "oppo"
                5 -> "vivo"
                8 -> "fcm"
                else -> "jpush"
            }
            Logger.d("MainVM-Jpush-ThirdOpen=msgId:$msg_id，title:$title，content:$content，extras:$extras，platform:$platform")

            // 上报第三方通知打开情况
            JPushInterface.reportNotificationOpened(context, msg_id, rom_type.toByte())
            //处理通知消息
            NotificationRouter.route(context, extras)
        } catch (e: JSONException) {
            Logger.t("Jpush-ThirdOpen").d("parse notification error")
        }
    }

    /**
     * 请求隐私协议版本，版本升级时重置已同意状态
     */
    fun requestPrivacyVersion() {
        viewModelScope.launch(Dispatchers.IO) {
            val res = safeCall {
                Api.getInstance().getPrivacyVersion()
            }
            // The stored version defaults to 0, meaning none recorded yet.
            val oldVer = appCache.getValue("app_privacy_version", 0) as Int
            if (res.isSuccess) {
                res.data?.let {
                    // With old 3 and server 4, the else branch clears app_privacy_is so the user
                    // must agree again; with old 0 or server at most 3, the version is only
                    // stored.
                    if (it.version <= oldVer || oldVer <= 0) {
                        appCache.put("app_privacy_version", it.version)
                    } else {
                        appCache.put("app_privacy_is", false)
                        appCache.put("app_privacy_version", it.version)
                    }
                }
            }
        }
    }
}
