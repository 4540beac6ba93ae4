/*
 * Shows a full-screen, cancelable dialog that loads a server-provided page in an X5 WebView,
 * keeping the page hidden behind a loading animation until a page finishes loading. Each run of
 * initView updates a visit count and timestamp stored in the app cache under one key, then loads
 * the URL after the view model appends auth parameters. The page calls back through the fragment
 * itself, registered as the "android" JavaScript object, to close the dialog, reload itself or
 * open app deep links. Deep links open only while the shown page has the same origin as the
 * starting URL.
 */
package com.bz.zh.ui.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.webkit.JavascriptInterface
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogActivityWebBinding
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.orDefault
import com.velraria.util.DeepLinkHandler
import com.bz.zh.vo.LocalIndexModuleWebDialogCacheVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class ActivityWebDialog :
    BaseDialogFragment<DialogActivityWebBinding>(DialogActivityWebBinding::inflate) {
    companion object {
        /**
         * Stores the URL under the "url" key, which the url property reads back through
         * fragmentStringArg, so the two key strings must match.
         */
        fun newInstance(url: String): ActivityWebDialog {
            val bundle = Bundle().apply {
                putString("url", url)
            }
            return ActivityWebDialog().apply {
                arguments = bundle
            }
        }
    }

    val viewModel: WebPageVM by viewModels()

    val url: String by fragmentStringArg("url")

    /**
     * Set on every navigation that shouldOverrideUrlLoading sees. When the result is null, the URL
     * is loaded into this same WebView instead of getting the default handling.
     */
    private var hitTestResult: WebView.HitTestResult? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // The page stays hidden until onPageFinished, so the user sees the loading animation
        // instead of a blank or half-drawn page.
        binding.webView.isVisible = false
        binding.lottieLoading.isVisible = true

        binding.webView.settings.run {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            setDatabaseEnabled(true)
            domStorageEnabled = true
            setAppCacheMaxSize(Long.MAX_VALUE)
            setPluginState(WebSettings.PluginState.ON_DEMAND)
            setRenderPriority(WebSettings.RenderPriority.HIGH)

            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        binding.webView.run {
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            // Exposes this fragment's @JavascriptInterface methods to page scripts as
            // window.android.
            addJavascriptInterface(this@ActivityWebDialog, "android")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(webView: WebView?, url: String?) {
                    super.onPageFinished(webView, url)
                    binding.webView.isVisible = true
                    binding.lottieLoading.isVisible = false
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                    // Only a failure of the main document closes the dialog. Failures of
                    // sub-resources such as images or scripts leave it open.
                    if (request?.isForMainFrame == true) {
                        this@ActivityWebDialog.dismissWithoutStateLoss()
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String,
                ): Boolean {
                    this@ActivityWebDialog.hitTestResult = view.hitTestResult
                    if (url.isNotEmpty() && (hitTestResult == null)) {
                        view.loadUrl(url)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
        }
        // For the visit counter, an existing record gets the current time and its count raised by
        // one, so a stored num of 2 becomes 3. With no record, a new one starts at num 1. Either
        // way the record is written back under the same key.
        getAppCache().getObject(
            "app_index_web_dialog_cache",
            LocalIndexModuleWebDialogCacheVO::class.java
        )
            ?.let {
                it.time = System.currentTimeMillis()
                it.num = it.num.orDefault() + 1
                getAppCache().putObject("app_index_web_dialog_cache", it)
            } ?: getAppCache().putObject(
            "app_index_web_dialog_cache",
            LocalIndexModuleWebDialogCacheVO(
                num = 1,
                time = System.currentTimeMillis()
            )
        )
        // Auth parameters go only on the URL actually loaded. The url property keeps the bare URL,
        // which invokeAppProNative uses as its origin reference.
        val realUrl = viewModel.appendAuthParams(url)

        binding.webView.loadUrl(realUrl)

    }

    override fun getDialogTheme(): Int {
        return R.style.web_dialog_style_fullscreen
    }

    override fun initData() {
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
        // Both a back press and a touch outside the content dismiss the dialog.
        setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)

    }

    @JavascriptInterface
    fun hideAppBarLayout() {
        // Called from page script. The isVisible check means the call does nothing before the
        // first page has finished. After dismissing, it posts true on the "home_top_act_control"
        // bus channel.
        if (isAttachedAndReady() && binding.webView.isVisible) {
            dismissWithoutStateLoss()
            LiveEventBus.get<Any>("home_top_act_control").post(true)
        }
    }

    @JavascriptInterface
    fun refreshHomeData() {
        // JavaScript interface methods are not called on the main thread, so the WebView is
        // touched only inside runOnUiThread. The reload reuses the WebView's current URL.
        this.activity?.runOnUiThread {
            if (isAttachedAndReady() && binding.webView.isVisible) {
                binding.webView.loadUrl(binding.webView.url)
            }
        }
    }

    // 仅服务端下发的弹窗页面(同源)可打开应用页面，弹窗内跳转到的其他站点页面不可
    @JavascriptInterface
    fun invokeAppProNative(url:String){
        this.activity?.runOnUiThread {
            // Compares the page now shown with the bare starting url. A page the dialog has
            // navigated to on another site therefore cannot open app screens.
            if (isAttachedAndReady() && WebActivity.isSameOrigin(binding.webView.url, this.url)) {
                DeepLinkHandler.openUrl(requireActivity(),url,"web")
            }
        }
    }

    @JavascriptInterface
    fun closeHomeWebDialog() {
        // Readiness and visibility are checked on the calling thread, while the dismissal itself
        // is posted to the UI thread.
        if (isAttachedAndReady() && binding.webView.isVisible) {
            this.activity?.runOnUiThread {
                this.dismissWithoutStateLoss()
            }
        }
    }

    /**
     * Guards the JavaScript callbacks, since the page can call in after the dialog's view or
     * binding is gone.
     */
    private fun isAttachedAndReady(): Boolean = view != null && !isDetached && !isBindingNull()
}
