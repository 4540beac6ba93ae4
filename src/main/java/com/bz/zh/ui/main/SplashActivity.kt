/*
 * Splash screen that reads the privacy-consent flag, may show a cached splash ad, and then shows
 * the privacy dialog or opens the main screen. initEvent calls loadSplashAd, which posts a delayed
 * checkPrivacyAndProceed: after 500 ms when there is no consent or no ad, and after 2500 ms once
 * the ad image loads. A failed image load goes straight to main instead. adClicked links the ad
 * tap and the delayed check.
 */
package com.bz.zh.ui.main

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivitySplashBinding
import com.bz.zh.extension.appCache
import com.bz.zh.extension.clickWithTrigger
import com.velraria.util.DeepLinkHandler
import com.bz.zh.vo.AdsDataVO

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseAppCompatActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate) {
    /**
     * Set by the ad tap so the later delayed check skips its own navigation.
     */
    var adClicked: Boolean = false
    val vm: SplashVM by viewModels()

    /**
     * Loaded in initEvent from the cache key app_privacy_is, with false as the default passed in.
     */
    private var privacyAgreed: Boolean = false

    override fun applyStatusBar(
        isDarkIcons: Boolean,
        isTransparentDark: Boolean,
        customNavBarColor: Int
    ) {
        // Passes true for both flags whatever the caller asks, and keeps only the given nav bar
        // color.
        super.applyStatusBar(
            true,
            true,
            customNavBarColor
        )
    }

    override val isSlideBackEnabled: Boolean get() = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the window's own background drawable, leaving the layout to fill the screen.
        window.setBackgroundDrawable(null)
    }

    override fun initEvent() {
        privacyAgreed = appCache.getValue("app_privacy_is", false) as Boolean
        loadSplashAd()
    }

    override fun initView() {
        vm.recordChannel(this)
    }

    private fun loadSplashAd() {
        // Without consent the ad is skipped, and the check 500 ms later shows the privacy dialog.
        if (!privacyAgreed) {
            scheduleCheck(500L)
            return
        }

        val splashAd = appCache.getObject("app_ad_splash", AdsDataVO::class.java)
        // A missing ad or empty image path also falls back to the 500 ms check, which then opens
        // main because consent is given.
        if (splashAd == null || splashAd.img_path.isNullOrEmpty()) {
            scheduleCheck(500L)
            return
        }
        Glide.with(this)
            .load(splashAd.img_path)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.adClickText.isVisible = true
                    binding.adClickText.clickWithTrigger {
                        adClicked = true
                        navigateToMain()
                        DeepLinkHandler.openUrl(this@SplashActivity, splashAd.url)
                    }
                    // Keeps the ad up for 2.5 s; if it is not tapped by then, the delayed check
                    // opens main.
                    scheduleCheck(2500L)
                    // Returning false lets Glide still put the drawable into launchImage.
                    return false
                }

                override fun onLoadFailed(
                    e: com.bumptech.glide.load.engine.GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // 图片加载失败，直接跳主界面
                    navigateToMain()
                    return false
                }
            }).into(binding.launchImage)
    }

    /**
     * Each call posts exactly one check to the main thread, and nothing here removes that post.
     */
    private fun scheduleCheck(delayMillis: Long) {
        Handler(mainLooper).postDelayed({
            checkPrivacyAndProceed(this)
        }, delayMillis)
    }

    /**
     * Without consent it shows PrivacyDialog and opens main only on confirm. With consent it opens
     * main unless the ad tap already did.
     */
    private fun checkPrivacyAndProceed(activity: SplashActivity) {
        if (!activity.privacyAgreed) {
            val dialog = PrivacyDialog.create()
            dialog.withListener(object : PrivacyDialog.Callback2 {
                override fun onConfirm() {
                    activity.navigateToMain()
                }
            })
            dialog.showDialog(activity.supportFragmentManager)
        } else if (!activity.adClicked) {
            activity.navigateToMain()
        }
    }

    fun navigateToMain() {
        startActivity(MainActivity.newIntent(this, HomePageTabType.Home, true))
        finish()
        // Applies launch_advert_close as the exit animation of this closing screen.
        overridePendingTransition(-1, R.anim.launch_advert_close)
    }
}
