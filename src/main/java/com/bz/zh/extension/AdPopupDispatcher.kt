/*
 * Turns an ApiResponse<AdsVO> into cached ads, event-bus posts and queued dialogs. cacheAds
 * preloads ad images with Glide and stores or clears fixed app-cache entries, then posts the
 * banner and float ads on LiveEventBus. showIndexPopups decides whether the middle ad and the web
 * dialog may pop and hands them to PageEventPoster tagged with a page prefix.
 * registerPopupObservers subscribes a FragmentActivity to page-scoped keys and turns each arriving
 * event into a dialog task on DialogHelper. State is shared through app-cache keys, the user cache
 * and App.tempIndexMiddleAd.
 */
package com.bz.zh.extension

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bz.zh.App
import com.bz.zh.event.PageEventPoster
import com.bz.zh.event.RealNameEvent
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.main.IndexAdDialog
import com.bz.zh.ui.personinfo.AntiIndulgeDialog
import com.bz.zh.ui.personinfo.RealNameVerifyDialog
import com.bz.zh.ui.rp.RedPackageDialog
import com.bz.zh.ui.web.ActivityWebDialog
import com.bz.zh.util.x.ActivityDialogTask
import com.bz.zh.util.x.DialogHelper
import com.bz.zh.vo.AdsDataVO
import com.bz.zh.vo.AdsVO
import com.bz.zh.vo.AntiIndulgeDialogVO
import com.bz.zh.vo.IndexModuleWebDialogConfVO
import com.bz.zh.vo.LocalIndexModuleWebDialogCacheVO
import com.bz.zh.vo.RedPackageBean
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger

object AdPopupDispatcher {

    /**
     * When data is null, every slot reads as null. The stored splash, marketing, user-banner and
     * web-dialog config entries are then removed, and an all-null banner AdsVO is still posted.
     */
    fun cacheAds(context: Context, adsVO: ApiResponse<AdsVO>) {
        val startUpAd = adsVO.data?.start_up
        val middleAd = adsVO.data?.index_mid
        val indexBottomFloat = adsVO.data?.index_bottom_float
        val marketingAd = adsVO.data?.alipay_marketing

        // A slot with a non-empty img_path is preloaded into Glide's disk cache, where DATA keeps
        // the original bytes, and the VO is stored. Otherwise any earlier entry is deleted, so a
        // withdrawn ad is not served from cache.
        if (startUpAd != null && !startUpAd.img_path.isNullOrEmpty()) {
            Glide.with(context).load(startUpAd.img_path).diskCacheStrategy(DiskCacheStrategy.DATA).preload()
            getAppCache().putParcelable("app_ad_splash", startUpAd)
        } else if (getAppCache().contains("app_ad_splash")) {
            getAppCache().remove("app_ad_splash")
        }
        if (marketingAd != null && !marketingAd.img_path.isNullOrEmpty()) {
            Glide.with(context).load(marketingAd.img_path).diskCacheStrategy(DiskCacheStrategy.DATA).preload()
            getAppCache().putParcelable("app_ali_market_banner", marketingAd)
        } else if (getAppCache().contains("app_ali_market_banner")) {
            getAppCache().remove("app_ali_market_banner")
        }
        // The middle and bottom-float ads are only preloaded, not stored. showIndexPopups reads
        // the middle ad from its own response.
        if (middleAd != null && !middleAd.img_path.isNullOrEmpty()) {
            Glide.with(context).load(middleAd.img_path).diskCacheStrategy(DiskCacheStrategy.DATA).preload()
        }
        if (indexBottomFloat != null && !indexBottomFloat.img_path.isNullOrEmpty()) {
            Glide.with(context).load(indexBottomFloat.img_path).diskCacheStrategy(DiskCacheStrategy.DATA).preload()
        }
        // The float is posted only when it has both an image and a target url, so a float without
        // a link is not sent.
        if (indexBottomFloat != null && !indexBottomFloat.img_path.isNullOrEmpty() && !indexBottomFloat.url.isNullOrEmpty()) {
            LiveEventBus.get<Any>("ad_float_in_main").post(indexBottomFloat)
        }

        // Posted on every call with only the three banners and the top activity url copied into a
        // fresh AdsVO.
        LiveEventBus.get<Any>("ads_banner_in_main").post(
            AdsVO(
                index_top_banner = adsVO.data?.index_top_banner,
                index_left_banner = adsVO.data?.index_left_banner,
                index_right_banner = adsVO.data?.index_right_banner,
                indexTopActivityUrl = adsVO.data?.indexTopActivityUrl
            )
        )
        adsVO.data?.index_top_activity?.let {
            LiveEventBus.get<Any>("ad_activity_top_left_in_main").post(it)
        }

        // The elvis branch runs only when index_user_index is null. For a non-null list, let
        // returns Unit, so an empty list leaves an older app_user_banner entry in place.
        adsVO.data?.index_user_index?.let {
            if (it.isNotEmpty()) {
                getAppCache().putParcelable("app_user_banner", AdsVO(index_user_index = it))
                it.forEach { itt -> Glide.with(context).load(itt.img_path).diskCacheStrategy(DiskCacheStrategy.DATA).preload() }
            }
        } ?: apply {
            if (getAppCache().contains("app_user_banner")) {
                getAppCache().remove("app_user_banner")
            }
        }
        // The same pattern applies here: a config with an empty URL neither stores nor removes,
        // and only a null config clears app_index_web_dialog_config.
        adsVO.data?.indexModuleWebDialogConf?.let { indexModuleWebDialogConfVO ->
            if (indexModuleWebDialogConfVO.indexModuleWebDialogUrl.nullToEmpty().isNotEmpty()) {
                getAppCache().putParcelable("app_index_web_dialog_config", indexModuleWebDialogConfVO)
            }
        } ?: apply {
            if (getAppCache().contains("app_index_web_dialog_config")) {
                getAppCache().remove("app_index_web_dialog_config")
            }
        }
    }

    /**
     * Opens no dialog itself. It posts the middle ad and the web-dialog URL through
     * PageEventPoster with the page prefix.
     */
    fun showIndexPopups(context: Context, statPageTypeFromPrefix: String, adsVO: ApiResponse<AdsVO>) {
        adsVO.data?.let { data ->
            data.index_mid?.let { middleAd ->
                App.getInstance().tempIndexMiddleAd = middleAd
                // tempIndexMiddleAd is set even when no popup follows. The popup is skipped while
                // app_tutorial_guide is true, and a missing flag counts as true.
                if (!getAppCache().getBoolean("app_tutorial_guide", true)) {
                    // img_type 1 is a plain image, 2 is a Lottie animation
                    if (middleAd.img_type == 1 && !middleAd.img_path.isNullOrEmpty() && !middleAd.url.isNullOrEmpty()) {
                        // A plain-image ad is reported at once, but only if it also has a url.
                        PageEventPoster.postMiddleAdEvent(statPageTypeFromPrefix, middleAd)
                    } else if (middleAd.img_type == 2 && middleAd.lottie != null && !middleAd.lottie?.path.isNullOrEmpty()) {
                        // A Lottie ad is reported from the composition listener, after the
                        // animation has loaded from its path, so an animation that fails to load
                        // triggers nothing.
                        LottieCompositionFactory.fromUrl(context, middleAd.lottie?.path).addListener { reportAdLottieReady(statPageTypeFromPrefix, middleAd, it) }
                    }
                }
            }
        }

        val indexModuleWebDialogConfVO = adsVO.data?.indexModuleWebDialogConf
        val timeMillis = System.currentTimeMillis()
        // start_time and end_time are in seconds, and multiplying by 1000 aligns them with
        // currentTimeMillis. With start 100 and end 200, the window runs from 100001 ms to 199999
        // ms, because the +1 makes the start exclusive and the end check is exclusive too.
        val startTime = indexModuleWebDialogConfVO?.start_time.toLongOrDef() * 1000
        val endTime = indexModuleWebDialogConfVO?.end_time.toLongOrDef() * 1000
        if (startTime + 1 <= timeMillis && timeMillis < endTime) {
            // No cache record yields true. With a record, jump_num caps the cached show count and
            // jump_frequency sets a minimum gap. For example, frequency 0 and num 3 with a cached
            // num of 2 gives 3 > 2, true, while a cached num of 3 gives false.
            val isShowWebDialog: Boolean = getAppCache().getParcelable("app_index_web_dialog_cache", LocalIndexModuleWebDialogCacheVO::class.java)?.let { indexModuleWebDialogCacheVO ->
                val jumpFrequency = indexModuleWebDialogConfVO?.jump_frequency.toIntOrDef()
                val jumpNum = indexModuleWebDialogConfVO?.jump_num.toIntOrDef()
                when {
                    jumpFrequency == 0 && jumpNum > 0 -> jumpNum > indexModuleWebDialogCacheVO.num
                    jumpFrequency > 0 && jumpNum == 0 -> isPastJumpInterval(indexModuleWebDialogConfVO, indexModuleWebDialogCacheVO)
                    // When both limits are set, the count must still be under jump_num and the
                    // interval must also have passed. Both being zero falls to else and hides the
                    // dialog.
                    jumpFrequency > 0 && jumpNum > 0 && jumpNum > indexModuleWebDialogCacheVO.num ->
                        isPastJumpInterval(indexModuleWebDialogConfVO, indexModuleWebDialogCacheVO)
                    else -> false
                }
            } ?: true
            val webDialogUrl: String = indexModuleWebDialogConfVO?.indexModuleWebDialogUrl.nullToEmpty()
            // Even when the rules allow it, an empty URL posts nothing.
            if (isShowWebDialog && webDialogUrl.isNotEmpty()) {
                PageEventPoster.postWebDialogEvent(statPageTypeFromPrefix, webDialogUrl)
            }
        } else {
            // Outside the window the show record is dropped, so counts and intervals start fresh
            // when a new window opens. This object only reads and removes
            // app_index_web_dialog_cache.
            if (getAppCache().contains("app_index_web_dialog_cache")) {
                getAppCache().remove("app_index_web_dialog_cache")
            }
        }
    }

    /**
     * Picks a set of bus keys for the page and observes each with the activity as lifecycle owner,
     * so delivery follows the activity's lifecycle. An unmatched page type keeps the generic
     * default keys and only logs.
     */
    fun registerPopupObservers(fragmentActivity: FragmentActivity, statPageTypeFromPrefix: String) {
        var realNameKey = "realNameKey"
        var antiIndulgeKey = "antiIndulgeKey"
        var adMiddleKey = "adMiddleKey"
        var loginRPKey = "loginRPKey"
        var indexModuleWebDialogKey = "indexModuleWebDialogKey"
        when (statPageTypeFromPrefix) {
            "search_page" -> {
                realNameKey = "real_name_in_search"
                antiIndulgeKey = "anti_indulge_in_search"
                adMiddleKey = "ad_middle_in_search"
                loginRPKey = "login_rp_in_search"
                indexModuleWebDialogKey = "ad_module_web_dialog_in_search"
            }
            "main_page" -> {
                realNameKey = "real_name_in_main"
                antiIndulgeKey = "anti_indulge_in_main"
                adMiddleKey = "ad_middle_in_main"
                loginRPKey = "login_rp_in_main"
                indexModuleWebDialogKey = "ad_module_web_dialog_in_main"
            }
            "rent_detail_page" -> {
                realNameKey = "real_name_in_rent_detail"
                antiIndulgeKey = "anti_indulge_in_rent_detail"
                adMiddleKey = "ad_middle_in_rent_detail"
                loginRPKey = "login_rp_in_rent_detail"
                indexModuleWebDialogKey = "ad_module_web_dialog_in_rent_detail"
            }
            else -> Logger.d("VMCommon registerLoginAfterPriorityEventDialog 未知类型")
        }
        // The key itself is passed on because showRealNameDialog derives its source number from
        // it.
        LiveEventBus.get(realNameKey, RealNameEvent::class.java).observe(fragmentActivity) {
            showRealNameDialog(fragmentActivity, realNameKey, it)
        }
        LiveEventBus.get(antiIndulgeKey, AntiIndulgeDialogVO::class.java).observe(fragmentActivity) {
            showAntiIndulgeDialog(fragmentActivity, it)
        }
        // Observed untyped. showRedPackageDialog casts the payload to a red packet list.
        LiveEventBus.get<Any>(loginRPKey).observe(fragmentActivity) {
            showRedPackageDialog(fragmentActivity, it)
        }
        LiveEventBus.get(adMiddleKey, AdsDataVO::class.java).observe(fragmentActivity) {
            showIndexAdDialog(fragmentActivity, statPageTypeFromPrefix, it)
        }
        LiveEventBus.get(indexModuleWebDialogKey, String::class.java).observe(fragmentActivity) {
            showWebDialog(fragmentActivity, it)
        }
    }

    /**
     * jump_frequency codes without a branch return false, so for them the interval check never
     * passes.
     */
    private fun isPastJumpInterval(indexModuleWebDialogConfVO: IndexModuleWebDialogConfVO?, indexModuleWebDialogCacheVO: LocalIndexModuleWebDialogCacheVO): Boolean =
        when (indexModuleWebDialogConfVO?.jump_frequency.toIntOrDef()) {
            // Elapsed whole seconds since the cached time, compared with a window chosen by
            // jump_frequency. Code 1 needs 60 s, 2 an hour, 3 a day and 4 thirty days. For
            // example, with code 1 and a record from 90 s ago, 90 >= 60 is true.
            1 -> ((System.currentTimeMillis() - indexModuleWebDialogCacheVO.time) / 1000) >= 60
            2 -> ((System.currentTimeMillis() - indexModuleWebDialogCacheVO.time) / 1000) >= 3600
            3 -> ((System.currentTimeMillis() - indexModuleWebDialogCacheVO.time) / 1000) >= 86400
            4 -> ((System.currentTimeMillis() - indexModuleWebDialogCacheVO.time) / 1000) >= 30 * 86400
            5 -> ((System.currentTimeMillis() - indexModuleWebDialogCacheVO.time) / 1000) >= 30 * 86400 * 365
            else -> false
        }

    /**
     * The composition is only the listener's argument. The report carries the ad itself.
     */
    private fun reportAdLottieReady(statPageTypeFromPrefix: String, middleAd: AdsDataVO, composition: LottieComposition) {
        PageEventPoster.postMiddleAdEvent(statPageTypeFromPrefix, middleAd)
    }

    /**
     * Only users whose cached user_verify_status is above 1 get the dialog, and not while the
     * activity is finishing. Search and unknown keys map to source 0.
     */
    private fun showRealNameDialog(fragmentActivity: FragmentActivity, realNameNotificationName: String, event: RealNameEvent) {
        if (fragmentActivity.isFinishing || getUserCache().getInt("user_verify_status") <= 1) return
        val source = when (realNameNotificationName) {
            "real_name_in_main" -> 1
            "real_name_in_rent_detail" -> 2
            else -> 0
        }
        // Each show method queues an ActivityDialogTask on the shared DialogHelper instead of
        // showing directly. The last argument differs per dialog: 2 here, 3 anti-indulge, 5 red
        // packet, 6 index ad and 9 web dialog.
        DialogHelper.getInstance().addTask(ActivityDialogTask(fragmentActivity, RealNameVerifyDialog.newInstance(pageFrom = source, event = event.event, needFaceVerify = getUserCache().getString("need_face_verify")), 2))
    }

    private fun showAntiIndulgeDialog(fragmentActivity: FragmentActivity, event: AntiIndulgeDialogVO) {
        // The isFinishing check in each show method keeps a dialog from being queued for an
        // activity that is closing.
        if (fragmentActivity.isFinishing) return
        DialogHelper.getInstance().addTask(ActivityDialogTask(fragmentActivity, AntiIndulgeDialog.newInstance(event), 3))
    }

    private fun showRedPackageDialog(fragmentActivity: FragmentActivity, event: Any?) {
        if (fragmentActivity.isFinishing) return
        // The payload must be an ArrayList<RedPackageBean>. Any other type throws
        // ClassCastException at this cast.
        DialogHelper.getInstance().addTask(ActivityDialogTask(fragmentActivity, RedPackageDialog.newInstance(event as ArrayList<RedPackageBean>), 5))
    }

    private fun showIndexAdDialog(fragmentActivity: FragmentActivity, statPageTypeFromPrefix: String, event: AdsDataVO?) {
        if (fragmentActivity.isFinishing) return
        // event may be null and is passed to IndexAdDialog as is, together with the page prefix.
        DialogHelper.getInstance().addTask(ActivityDialogTask(fragmentActivity, IndexAdDialog.newInstance(event, statPageTypeFromPrefix), 6))
    }

    private fun showWebDialog(fragmentActivity: FragmentActivity, event: String) {
        if (fragmentActivity.isFinishing) return
        // event is the URL string received on the web-dialog key for this page.
        DialogHelper.getInstance().addTask(ActivityDialogTask(fragmentActivity, ActivityWebDialog.newInstance(event), 9))
    }
}
