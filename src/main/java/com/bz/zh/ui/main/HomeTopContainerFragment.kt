/*
 * Shows the home screen's top area. Depending on the ads data, that area is either an ad carousel
 * or a server-supplied web module in a Tencent X5 WebView, plus a strip for an order task. All
 * input arrives as LiveEventBus events. "ads_banner_in_main" stores topAds and chooses between web
 * and banner, "login_state" false falls back to the banner, and "main_order_back_home" drives the
 * task strip. The loaded page talks back through the "android" JavaScript bridge to resize the
 * view, toggle the banner, reload, or open app pages. topAds stays null until the first ads event,
 * so every fallback to the banner before then does nothing.
 */
package com.bz.zh.ui.main

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.bz.zh.adapter.AdsBannerAdapter
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentHomeTopBinding
import com.bz.zh.extension.getDensity
import com.bz.zh.extension.longOrZero
import com.bz.zh.extension.safeBinding
import com.bz.zh.extension.safeBindingPostAction2
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrEmpty
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.ui.web.WebPageVM
import com.velraria.util.DeepLinkHandler
import com.bz.zh.vo.AdsDataVO
import com.bz.zh.vo.AdsVO
import com.bz.zh.vo.OrderBackVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.youth.banner.listener.OnBannerListener

class HomeTopContainerFragment : BaseFragment<FragmentHomeTopBinding>(FragmentHomeTopBinding::inflate) {

    private lateinit var expandAdsBannerAdapter: AdsBannerAdapter
    private val webPageVM: WebPageVM by viewModels()
    /**
     * Last AdsVO received. showBanner callers and the same-origin check in invokeAppProNative read
     * it.
     */
    private var topAds: AdsVO? = null
    /**
     * Scoped to the parent fragment so it shares the parent's HomeTabVM instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val homeTabVM by viewModels<HomeTabVM>(ownerProducer = { requireParentFragment() })
    /**
     * Written and read only inside shouldOverrideUrlLoading.
     */
    private var hitTestResult: WebView.HitTestResult? = null

    override fun initView() {
        // Both areas stay hidden until the first ads event decides which one to show.
        binding.topAdLayout.visibility = GONE
        binding.webView.visibility = GONE

        expandAdsBannerAdapter = AdsBannerAdapter()
        binding.topLeftBanner.setAdapter(expandAdsBannerAdapter).addBannerLifecycleObserver(this)
        binding.topLeftBanner.setBannerGalleryEffect(10, 10)
        binding.topLeftBanner.setOnBannerListener(object : OnBannerListener<AdsDataVO> {
            override fun OnBannerClick(data: AdsDataVO, position: Int) {
                homeTabVM.reportPageClick("首页banner左侧")
                // With no activity the click is still reported, but nothing opens.
                activity?.let {
                    DeepLinkHandler.openUrl(it, data.url, "main_page", stringOrEmpty(data.title))
                }
            }
        })

        // 初始化webView
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true // 启用js
        webSettings.javaScriptCanOpenWindowsAutomatically = true // 设置js可以直接打开窗口
        webSettings.setSupportMultipleWindows(true) // 设置是否支持多窗口
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.setAppCacheEnabled(true)
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSettings.mixedContentMode = 0 // 允许加载混合内容

        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                hitTestResult = view.hitTestResult
                // A non-empty URL with no hit-test result is loaded into this same WebView and the
                // navigation is consumed; any other case goes to the default handling.
                if (url.isNotEmpty() && hitTestResult == null) {
                    view.loadUrl(url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onReceivedError(webView: WebView?, p1: WebResourceRequest?, p2: WebResourceError?) {
                // Only a main-frame failure replaces the web module with the banner; a failed
                // image or script leaves the page visible.
                if (p1?.isForMainFrame == true) {
                    binding.webView.visibility = GONE
                    topAds?.let { showBanner(it) }
                }
                super.onReceivedError(webView, p1, p2)
            }

            override fun onPageStarted(webView: WebView?, url: String?, icon: Bitmap?) {
                super.onPageStarted(webView, url, icon)
                // Posted on every page start, which includes reloads from invokeRefreshAdWeb.
                LiveEventBus.get<Any>("home_top_np_switch_bg").post(true)
            }

            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
            }
        })
        // Exposes every @JavascriptInterface method below to any page this WebView shows,
        // including pages navigated to from the module.
        binding.webView.addJavascriptInterface(this, "android")
    }

    override fun initEvent() {
        // A logout hides the web module and the task strip and falls back to the banner; a login
        // does nothing here, and the web module returns only on the next ads event.
        LiveEventBus.get("login_state", Boolean::class.java).observe(viewLifecycleOwner) { loginState ->
            if (!loginState) {
                binding.webView.visibility = GONE
                binding.orderBackLayout.visibility = GONE
                topAds?.let {
                    showBanner(it)
                }
            }
        }

        // For example, a logged-in user with an empty indexTopActivityUrl takes the else branch
        // and sees the banner list instead.
        LiveEventBus.get("ads_banner_in_main", AdsVO::class.java).observe(viewLifecycleOwner) { result ->
            topAds = result
            val indexTopActivityUrl = stringOrEmpty(result.indexTopActivityUrl)
            if (isUserLoggedIn() && indexTopActivityUrl.isNotEmpty()) {
                binding.topAdLayout.visibility = GONE
                binding.webView.visibility = VISIBLE
                val finalWebUrl = webPageVM.appendAuthParams(indexTopActivityUrl)
                Logger.d("Index Web Module finalWebUrl=>${finalWebUrl}")
                binding.webView.loadUrl(finalWebUrl)
            } else {
                binding.webView.visibility = GONE
                topAds?.let {
                    showBanner(it)
                }
            }
        }

        // Bound to the fragment's own lifecycle, unlike the two observers above, which use
        // viewLifecycleOwner.
        LiveEventBus.get("main_order_back_home", OrderBackVO::class.java).observe(this) { result ->
            if (result.is_join == 1) {
                // task_surplus_time is read as seconds; a value of 90 starts a 90000 ms countdown
                // that hides the strip when it ends, while 0 or a value longOrZero turns into 0
                // hides it at once.
                if (longOrZero(result.task_surplus_time) == 0L) {
                    binding.orderBackLayout.visibility = GONE
                } else {
                    binding.titleText.text = result.task_text
                    binding.orderBackLayout.visibility = VISIBLE
                    binding.timeStartText.visibility = VISIBLE
                    binding.countDownWidget.visibility = VISIBLE
                    binding.toActionText.visibility = GONE
                    binding.countDownWidget.startCountdown(longOrZero(result.task_surplus_time) * 1000L) {
                        binding.orderBackLayout.visibility = GONE
                    }
                }
            } else {
                // Any is_join other than 1 shows the action text instead of a countdown; tapping
                // it opens jump_url in WebActivity.
                binding.titleText.text = result.task_text
                binding.orderBackLayout.visibility = VISIBLE
                binding.timeStartText.visibility = GONE
                binding.countDownWidget.visibility = GONE
                binding.toActionText.visibility = VISIBLE
                binding.toActionText.setOnClickListener {
                    WebActivity.start(requireContext(), stringOrEmpty(result.jump_url))
                }
            }
        }
    }

    private fun showBanner(ads: AdsVO) {
        // A null or empty list hides the banner area; otherwise the adapter gets the whole list.
        val indexTopBanner = ads.index_top_banner ?: listOf()
        if (indexTopBanner.isNotEmpty()) {
            binding.topAdLayout.visibility = VISIBLE
            expandAdsBannerAdapter.setDatas(indexTopBanner)
        } else {
            binding.topAdLayout.visibility = GONE
        }
    }
    /**
     * The WebView is detached from its parent before it is stopped, cleared and destroyed, and all
     * of this happens before super releases the binding.
     */
    override fun onDestroyView() {
        binding.topLeftBanner.destroy()

        // 销毁 WebView
        (binding.webView.parent as? ViewGroup)?.removeView(binding.webView)
        binding.webView.stopLoading()
        binding.webView.settings.javaScriptEnabled = false
        binding.webView.clearHistory()
        binding.webView.clearView()
        binding.webView.removeAllViews()
        binding.webView.destroy()
        super.onDestroyView()
    }

    private fun openWebPage(url: String) {
        // requireActivity throws when detached; the only caller checks isWebReady first.
        DeepLinkHandler.openUrl(requireActivity(), url, "web")
    }


    /**
     * Guard for bridge calls, which can arrive after the view is gone; it needs a view,
     * attachment, and a non-null binding.
     */
    private val isWebReady:Boolean
        get() {
            return view!=null && !isDetached && !isBindingNull()
        }

    @JavascriptInterface
    fun reloadWebContentHeight(heightInDp: Int) {
        safeBinding {
            if (!isWebReady) {
                return
            }
            if (!binding.webView.isVisible) {
                return
            }
            binding.webView.safeBindingPostAction2 {
                val layoutParams = binding.webView.layoutParams
                // 将dp转换为pixels
                val density = hostContext.getDensity()
                // The page reports its content height in dp; at density 3.0 a height of 120 dp
                // becomes 360 px.
                val heightInPixels = (heightInDp * density).toInt()
                layoutParams.height = heightInPixels
                binding.webView.layoutParams = layoutParams
            }
        }
    }

    // 仅服务端下发的模块页面(同源)可打开应用页面，模块内跳转到的其他站点页面不可
    @JavascriptInterface
    fun invokeAppProNative(url: String) {
        // Bridge methods are not called on the main thread, so the URL check and navigation run on
        // the UI thread.
        activity?.runOnUiThread {
            if (isWebReady && WebActivity.isSameOrigin(binding.webView.url, topAds?.indexTopActivityUrl)) {
                openWebPage(url)
            }
        }
    }

    @JavascriptInterface
    fun shortToast(value: String) {
        // Shows whatever text the page passes.
        showToast(value)
    }

    @JavascriptInterface
    fun showProTopBanner(showAd: Boolean) {
        // Checked once on the calling thread and again on the UI thread, because the view can be
        // destroyed between the two.
        if (!isWebReady || !binding.webView.isVisible) {
            return
        }
        activity?.runOnUiThread {
            if (isWebReady) {
                if (showAd) {
                    topAds?.let { showBanner(it) }
                } else {
                    binding.topAdLayout.visibility = GONE
                }
            }
        }
    }

    @JavascriptInterface
    fun invokeRefreshAdWeb() {
        if (!isWebReady) {
            return
        }
        activity?.runOnUiThread {
            // Reloads the current URL only while the user is logged in and the web module is
            // visible.
            if (isWebReady && isUserLoggedIn() && binding.webView.isVisible) {
                binding.webView.loadUrl(binding.webView.url)
            }
        }
    }

    @JavascriptInterface
    fun hideAppBarLayout() {
        if (!isWebReady ||  !binding.webView.isVisible) {
            return
        }
        // Only posts an event, so no switch to the UI thread is needed; another part of the app
        // reacts to "home_top_act_control".
        LiveEventBus.get<Any>("home_top_act_control").post(true)
    }

}
