/*
 * Starts four home-screen startup requests at once with one token, then applies their results in a
 * fixed order. The app-config result is written to appCache and userCache and posted on
 * LiveEventBus first, before the other three responses are awaited. A shown version-update dialog
 * takes precedence: it skips the hotfix check, the real-name prompt, the home ad popups and the
 * order-back dispatch. The notification request and the gray-UI flag run in both cases, and
 * coroutineScope makes the function return only after every request has finished.
 */
package com.bz.zh.ui.main

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bz.zh.App
import com.bz.zh.event.PageEventPoster
import com.bz.zh.event.RealNameEvent
import com.bz.zh.extension.AdPopupDispatcher
import com.bz.zh.extension.appCache
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.userCache
import com.bz.zh.ui.order.OrderBackDispatcher
import com.bz.zh.vo.OrderJJHintVO
import com.bz.zh.vo.RPTimeLimitVO
import com.bz.zh.vo.RecallHBInfoVO
import com.bz.zh.vo.TsJJHintVO
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * 合并请求
 */
internal suspend fun HomeTabVM.loadPriorityApis(context: Context) = coroutineScope {
    // The same token feeds all four requests, and an empty token also suppresses the real-name
    // prompt further down.
    val token = getToken()

    // All four requests are started before any await, so they run concurrently rather than one
    // after another.
    val appConfigRes = async { appConfigResult(token) }
    val appUpdateRes = async { appUpdateResult(token) }
    val adsRes = async { adsResult(token) }
    val orderBackRes = async { safeCall { orderCallbackRequest(token) } }

    //处理应用配置接口返回的数据
    val appConfigResponse = appConfigRes.await()
    // Config values are written only on a successful response, and on failure the previously
    // cached values stay as they were.
    appConfigResponse
        .takeIf { it.isSuccess() }?.let {
            //一键登录开关
            appCache.put("user_one_click_switch", it.data?.jpush_login_switch == 1)
            //设参认证浮窗文案
            if (it.data?.auth_tips.isNullOrEmpty()) {
                // Null or empty tips remove the key instead of storing an empty string, so readers
                // can treat a missing key as no tip.
                userCache.remove("user_auth_tip")
            } else {
                userCache.put("user_auth_tip", it.data?.auth_tips ?: "")
            }
            //设参认证浮窗背景
            if (it.data?.auth_tips_image.isNullOrEmpty()) {
                userCache.remove("user_auth_tip_image")
            } else {
                val authTipsImage = it.data?.auth_tips_image ?: ""
                userCache.put("user_auth_tip_image", authTipsImage)

                // Preloads the image into Glide's disk cache, where the DATA strategy keeps the
                // original bytes, so the tip background can be shown later without waiting on the
                // network.
                Glide.with(context).load(authTipsImage)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).preload()
            }
            //下单大额度版本
            userCache.put(
                "user_pay_large_switch",
                it.data?.pay_large_switch.doubleOrDefault()
            )
            //腾讯防刷验证开关开启/关闭
            appCache.put("app_tencent_captcha_switch",it.data?.tencentCaptchaSwitch.intOrDefault() == 1)
            //人脸识别渠道
            appCache.put(
                "app_face_verify_way",
                it.data?.faceChannel?.type.intOrDefault()
            )
            //充值开关
            appCache.put("app_recharge_switch", it.data?.rechargeSwitch.intOrDefault() == 0)

            //第三方登录配置
            it.data?.run {
                // A null thirdPartLogin leaves any previously stored login config in place.
                thirdPartLogin?.let {
                    appCache.putParcelable("app_auth_login_config", it)
                }
            }
            //随机领双倍福袋浮标（天降双倍）
            if (it.data?.recall_info?.hb_info != null) {
                // The double-packet event wins, and the random packet is considered only when the
                // recall info has no hb_info.
                LiveEventBus.get<RecallHBInfoVO>("index_double_rp")
                    .post(it.data?.recall_info?.hb_info)
            } else {//随机领福袋浮标（天降福袋）
                it.data?.run {
                    // The packet is posted only when it is open and has a positive wait: is_open 1
                    // with wait_time 30 posts a countdown of 30, while wait_time 0 posts nothing.
                    rand_hb?.takeIf { it.is_open == 1 && it.wait_time > 0 }?.let {
                        LiveEventBus.get<RPTimeLimitVO>("index_random_rp").post(
                            RPTimeLimitVO().apply {
                                count_down = it.wait_time
                            })
                    }
                }
            }
            //交易单挽留次数
            it.data?.run {
                // A positive retain count rewrites both hint records, while zero or a missing
                // count leaves the cached records untouched.
                dpRetainNum.intOrDefault().takeIf { it > 0 }?.let {
                    val existOrderVO = appCache.getParcelable(
                        "app_order_jj_hint_vo", OrderJJHintVO::class.java
                    )
                    val existTsVO = appCache.getParcelable(
                        "app_ts_jj_hint_vo", TsJJHintVO::class.java
                    )
                    //订单列表交易单弹窗
                    appCache.putParcelable(
                        "app_order_jj_hint_vo",
                        OrderJJHintVO().apply {
                            count = it
                            // Keeps the stored index and original timestamp so that only the count
                            // changes, and a first write uses the current time.
                            index = existOrderVO?.index.intOrDefault()
                            timestamp = existOrderVO?.timestamp ?: System.currentTimeMillis()
                        })
                    //推送交易单弹窗
                    appCache.putParcelable(
                        "app_ts_jj_hint_vo",
                        TsJJHintVO().apply {
                            // Same merge as the order-list record, applied to the push hint
                            // record.
                            count = it
                            index = existTsVO?.index.intOrDefault()
                            timestamp = existTsVO?.timestamp ?: System.currentTimeMillis()
                        })
                }
            }
        }
    //处理获取升级（强更）接口返回的数据
    val appUpdateResponse = appUpdateRes.await()
    //广告弹窗数据
    val adsResponse = adsRes.await()
    //下单弹窗处理
    val orderBackResponse = orderBackRes.await()

    //缓存所有广告弹窗
    AdPopupDispatcher.cacheAds(context, adsResponse)
    //检查版本升级
    val isNewVersion =
        appUpdateResponse.isSuccess() && (appUpdateResponse.data?.version_code.intOrDefault() > 2510)
    //设置APP需要更新标识
    if (isNewVersion) App.instance().appNewVersionFlag = true
    //是否显示版本更新弹窗
    val isShowVersionUpdate = isNewVersion && (appUpdateResponse.data?.ismust == 1
            || appUpdateResponse.data?.showUpdatePopup == 1)
    // Shown only when version_code is above 2510 and either ismust or showUpdatePopup is 1. For
    // example, 2600 with both set to 0 sets the app flag but shows no dialog, so the else branch
    // runs.
    if (isShowVersionUpdate) {
        getAppVersionData().postValue(appUpdateResponse.data!!)
    } else {
        //检查补丁更新弹窗
        callSophixHotfix(context)
        //实名认证状态弹窗
        if (token.isNotEmpty() && !userCache.getBoolean(
                "user_verify"
            )
        ) {
            // Prompts only users with a non-empty token whose cached user_verify flag is not true.
            PageEventPoster.postRealNameEvent(RealNameEvent("main_page", 5))
        }
        //首页广告弹窗
        if (adsResponse.isSuccess()) {
            // Ads were cached above whatever the outcome, but the home popups are shown only for a
            // successful response.
            AdPopupDispatcher.showIndexPopups(context, "main_page", adsResponse)
        }
        //订单收单弹窗
        if (orderBackResponse.isSuccess() && orderBackResponse.data != null) {
            //发送消息
            OrderBackDispatcher.dispatchOrderBack(orderBackResponse.data!!)
        }
    }
    //消息提醒弹窗
    callRequestNotification(context)
    //设置界面is_ui_gray
    if (appConfigResponse.data?.isUIGray.intOrDefault() == 1) LiveEventBus.get<Boolean>(
        "main_ui_gray"
    ).post(true)
}
