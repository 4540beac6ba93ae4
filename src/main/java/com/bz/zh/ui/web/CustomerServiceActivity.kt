/*
 * Hosts the customer-service chat in an X5 WebView: it asks the view model for an IM token result
 * and loads the URL that comes back, remembering it as chatUrl. Page scripts reach the activity
 * through the "android" JavaScript object, and invokeAppProNative opens deep links only while the
 * shown page shares an origin with chatUrl. A touch listener turns taps on links into direct loads
 * in the same WebView, and hands download links to an external app. File-upload requests from the
 * page go through the system content picker, whose result returns via filePathCallback. Back walks
 * the page history before closing.
 */
package com.bz.zh.ui.web

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.JavascriptInterface
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.net.toUri
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityCustomerServiceBinding
import com.bz.zh.extension.showToast
import com.velraria.util.DeepLinkHandler
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlin.math.abs

class CustomerServiceActivity :
    BaseAppCompatActivity<ActivityCustomerServiceBinding>(
        ActivityCustomerServiceBinding::inflate
    ) {
    private val viewModel: CustomerServiceVM by viewModels()
    private val mimeType = "image/*"
    private val handler = Handler()

    // 服务端下发的客服页面地址，只有与它同源的页面可调用 invokeAppProNative
    private var chatUrl: String? = null

    // 手指按下的位置：只有点击（而非滑动、拖动）才处理链接
    private var downX = 0f
    private var downY = 0f


    /**
     * Holds the page's pending upload callback between onShowFileChooser and the picker result. It
     * is cleared after each answer so one callback is not answered twice.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * A chosen file is passed back as a one-element array. A cancelled pick goes through
     * resetFileCallback, which answers null.
     */
    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let {
                filePathCallback?.onReceiveValue(arrayOf(uri))
                filePathCallback = null
            } ?: resetFileCallback()
        }

    // 封装外部链接打开逻辑
    private fun openExternalLink(url: String) {
        val uri = url.toUri()
        // Hierarchical URIs such as http(s) links are handed to ACTION_VIEW. Opaque ones such as
        // mailto: get the format toast instead. If no app can view the link, startActivity throws,
        // and that shows as the toast asking for a browser.
        if (uri.isHierarchical) {
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW, uri)
                )
            } catch (e: Exception) {
                "请安装手机官方浏览器打开".showToast()
                e.printStackTrace()
            }
        } else {
            "打开链接格式有误".showToast()
        }
    }

    // 封装资源清理
    private fun resetFileCallback() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    // 封装WebChromeClient配置
    private fun setupChromeClient() {
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView?, progress: Int) {
                super.onProgressChanged(webView, progress)

            }

            override fun onShowFileChooser(
                webView: WebView?,
                callback: ValueCallback<Array<Uri>>?,
                params: FileChooserParams?
            ): Boolean {
                // Returning true means the activity owns the callback and must answer it. The
                // picker result or resetFileCallback does that.
                filePathCallback = callback
                fileChooserLauncher.launch(mimeType)
                return true
            }
        }
    }


    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO(
            "示例应用-客服",
            "示例应用-客服",
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initEvent() {
        // 初始化键盘监听器
        SoftKeyboardResizer.attach(this)
        binding.webView.run {
            setBackgroundColor(android.graphics.Color.TRANSPARENT)

            // 统一初始化WebChromeClient（带延迟逻辑）
            if (!QbSdk.canLoadX5(this@CustomerServiceActivity)) {
                // When X5 cannot be loaded, the chrome client is attached after a 200 ms delay on
                // this activity's handler instead of right away.
                this@CustomerServiceActivity.handler.postDelayed({ setupChromeClient() }, 200)
            } else {
                setupChromeClient()
            }

            // 统一基础配置
            settings.apply {
                javaScriptEnabled = true
            }

            // 统一JS接口
            addJavascriptInterface(this@CustomerServiceActivity, "android")

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    webView: WebView,
                    url: String
                ): Boolean {
                    return super.shouldOverrideUrlLoading(webView, url)
                }

                override fun onPageStarted(
                    webView: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    // Posts false to loadingState, ending the true posted before the token
                    // request, and resets the "kf_badge" count to 0 whenever a page starts
                    // loading.
                    loadingState.postValue(false)
                    LiveEventBus.get("kf_badge",Int::class.java).post(0)
                    super.onPageStarted(webView, url, favicon)
                }

            }

            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    downX = event.x
                    downY = event.y
                }
                // A touch counts as a tap only when the up point stays within the system touch
                // slop of the down point on both axes. With a slop of 24 px, down at (100, 200)
                // and up at (110, 205) moves 10 and 5, so it is a tap. Up at (130, 200) moves 30
                // and is ignored.
                val slop = ViewConfiguration.get(this@CustomerServiceActivity).scaledTouchSlop
                if (event.action == MotionEvent.ACTION_UP && abs(event.x - downX) < slop && abs(event.y - downY) < slop) {
                    when (val hitTestResult = binding.webView.hitTestResult) {
                        is WebView.HitTestResult -> {
                            // Only anchor hits are handled, with the link URL taken from extra.
                            // Other hit types leave the touch untouched.
                            if (WebView.HitTestResult.SRC_ANCHOR_TYPE == hitTestResult.type) {
                                (hitTestResult.extra)?.let { url ->
                                    if (TextUtils.isEmpty(url)) {
                                        return@let
                                    }
                                    // 链接在这里处理，取消网页自身的点击，免得再加载一次
                                    event.action = MotionEvent.ACTION_CANCEL
                                    // Links containing "downLoadFile" (case-sensitive) go to an
                                    // external app. Every other link is loaded in this WebView.
                                    if (url.contains("downLoadFile", false)) {
                                        //把加载的当前下载链接直接使用外部浏览器打开
                                        openExternalLink(url)
                                        return@let
                                    }
                                    binding.webView.loadUrl(url)
                                }
                            }
                        }
                    }
                }


                // Returning false still passes the event to the WebView. For a handled link, that
                // event has been turned into ACTION_CANCEL.
                false
            }
        }
        loadingState.postValue(true)
        // Only a successful result loads anything. chatUrl is set from the same result just before
        // the load.
        viewModel.fetchImToken().observe(this) {
            if (it.isSuccess) {
                chatUrl = it.data?.url
                binding.webView.loadUrl(it.data?.url)
            }
        }

    }


    @JavascriptInterface
    fun invokeAppProNative(url: String) {
        runOnUiThread {
            // Runs on the UI thread so the WebView's URL can be read there. The comparison uses
            // chatUrl, which stays null until a successful token result arrives.
            if (WebActivity.isSameOrigin(binding.webView.url, chatUrl)) DeepLinkHandler.openUrl(this, url, "web")
        }
    }

    override fun applyStatusBar(
        lightStatusBar: Boolean,
        translucent: Boolean,
        statusBarColor: Int
    ) {
        // Ignores the requested flags and always asks the base class for a light, translucent
        // status bar, keeping only the color.
        super.applyStatusBar(true, true, statusBarColor)
    }

    // 根据网页内容重写返回
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) binding.webView.goBack()
        else finish()
    }
}
