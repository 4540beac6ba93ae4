/*
 * Shows one web page inside an X5WebView and styles its status bar and title bar from query
 * parameters of the page address. initView runs a fixed sequence: initWebView installs the clients
 * and JS bridge, parseIntent fills the display fields, setupTitleBar applies them, and
 * buildFinalUrl adds the token and app id before the load. Those fields are then read again by the
 * scroll recoloring, the margin adjustment and the LiveEventBus observers registered in initEvent.
 * Those observers can reload, retitle or restyle the page later. Fullscreen video is tracked by
 * the customView fields, and a non-null customView changes how back is handled.
 */
package com.bz.zh.ui.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityWebBinding
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getStatusBarHeight
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.widget.statusbar.StatusBarCompat
import com.bz.zh.widget.x5.ScrollChangeListener
import com.bz.zh.widget.x5.X5WebView
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlin.properties.Delegates

/**
 * 说明: 单页面Activity
 *
 */
class WebActivity : BaseAppCompatActivity<ActivityWebBinding>(ActivityWebBinding::inflate) {

    /**
     * Raw page address, taken from the deep link or the "link" extra. Its query parameters set
     * every display flag below, and it is the base of finalUrl.
     */
    private var link: String = ""
    private var title: String = ""
    /**
     * Read from the "hasTitleBar" query parameter, default true. When false the title bar is GONE
     * and applyScrollAlpha does nothing.
     */
    private var hasTitleBar: Boolean = true

    /**
     * 是否显示状态栏
     */
    private var showStatus = true

    /**
     * When false, setupTitleBar sets an empty title, and both onReceivedTitle and
     * event_update_title leave the title unchanged.
     */
    private var showTitle = true

    /**
     * Chooses between applyDarkStatusIcons and clearDarkStatusIcons in setupTitleBar.
     */
    private var isBlack = true

    /**
     * Served through topAreaBgColor as the colour of topBarArea. A missing or unparsable
     * "titleBgColor" gives color_df_white.
     */
    private var titleBgColor = Color.WHITE

    /**
     * 状态栏样式: 为 2 时顶部区域透明并随滚动变色
     */
    private var statusStyle = 0

    /**
     * 动态标题，如果为true，优先显示webview的title
     */
    private var dynamicTitle = false

    /**
     * 滚动变色高度
     */
    private var scrollHeight = 0

    /**
     * Back icon colour at the start of the page, and again whenever the scroll returns to 0.
     */
    private var titleIconBlack = true

    /**
     * Back icon colour once the scroll reaches scrollHeight.
     */
    private var titleIconBlackEnd = true

    /**
     * customView, customViewContainer and customViewCallback are set together in showCustomView
     * and released in hideCustomView.
     */
    private var customView: View? = null
    private var customViewContainer: FrameLayout? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null

    /**
     * Stored on every shouldOverrideUrlLoading call. A null value makes that method load the URL
     * inside this WebView itself.
     */
    var webviewHitResult: WebView.HitTestResult? = null

    // 文件选择回调
    private var filePathCallback: ValueCallback<Array<out Uri>>? = null

    /**
     * 文件选择器启动项
     */
    private lateinit var fileChooserLauncher: ActivityResultLauncher<String>

    //拼接后的URL
    private lateinit var finalUrl: String

    //js交互
    private lateinit var webJSBridge: WebJsBridge

    private val argbEvaluator = ArgbEvaluatorCompat()

    /**
     * Delegates.notNull throws IllegalStateException if this is read before setupTitleBar assigns
     * it. adjustContentTopMargin reads it when hasTitleBar is true.
     */
    private var titleBarHeight by Delegates.notNull<Int>()

    /**
     * Handler() binds to the looper of the thread that creates the activity. It carries the
     * delayed chrome-client setup, and onBackPressed clears it before finish.
     */
    private val handler = Handler()

    /**
     * Left empty so this screen's status bar is styled only by setupTitleBar and setupStatusBar.
     */
    override fun applyStatusBar(isDarkStatus: Boolean, isTranslucent: Boolean, colorValue: Int) {
        //webview页面单独处理
    }

    /**
     * Swipe-back is off, so leaving the page always goes through onBackPressed.
     */
    override val isSlideBackEnabled: Boolean get() = false

    override fun initView() {
        // Runs first so the clients, bridge and file-chooser launcher exist before any load.
        // registerForActivityResult must be called while the activity is being created.
        initWebView()
        // Must precede setupTitleBar and buildFinalUrl, which read the fields and link it fills.
        parseIntent()
        setupTitleBar()
        buildFinalUrl()
        binding.webView.loadUrl(finalUrl)
    }

    private fun parseIntent() {
        val uri = intent.data?.toString().orEmpty()
        link = if (uri.contains("zhwpro://myhost/open/webView")) {
            // A logged-out deep link relaunches the app's own launch intent and closes this page
            // instead of showing it.
            if (!isUserLoggedIn()) {
                try {
                    packageManager?.getLaunchIntentForPackage(packageName)?.apply {
                        flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    }?.let {
                        startActivity(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                finish()
                return
            }
            uri.substring(uri.indexOf("url=") + 4)
        } else
            intent.getStringExtra("link").toString()

        val parsedUri = Uri.parse(link)
        // This query title is replaced below when the "title" extra is non-empty.
        title = parsedUri.getQueryParameter("title") ?: ""

        hasTitleBar =
            parsedUri.getBooleanQueryParameter("hasTitleBar", true)
        dynamicTitle =
            parsedUri.getBooleanQueryParameter("dynamicTitle", false)
        if (!TextUtils.isEmpty(parsedUri.getQueryParameter("statusStyleValue"))) {
            // A value that is not an integer falls back to style 0.
            statusStyle = parsedUri.getQueryParameter("statusStyleValue")?.toIntOrNull() ?: 0
        }
        showStatus =
            parsedUri.getBooleanQueryParameter("showStatus", true)
        showTitle =
            parsedUri.getBooleanQueryParameter("showTitle", true)
        //状态栏字体是否为黑色
        isBlack = parsedUri.getBooleanQueryParameter("isBlack", true)
        // "ff0000" becomes "#ff0000" before parsing, and "#ff0000" is parsed as is. An empty value
        // or a parse exception gives color_df_white.
        titleBgColor = try {
            val colorString = parsedUri.getQueryParameter("titleBgColor") ?: ""
            when {
                colorString.isEmpty() -> this.getColorValue(R.color.color_df_white)
                colorString[0] == '#' -> Color.parseColor(colorString)
                else -> Color.parseColor("#$colorString")
            }
        } catch (e: Exception) {
            this.getColorValue(R.color.color_df_white)
        }
        titleIconBlack = parsedUri.getBooleanQueryParameter("blackKS", true)
        titleIconBlackEnd = parsedUri.getBooleanQueryParameter("blackKE", true)
        // An empty or missing "title" extra forces dynamicTitle on, whatever the query said, so
        // the page's own title fills the bar. start with its default title takes this path.
        if (TextUtils.isEmpty(intent.getStringExtra("title")))
            dynamicTitle = true
        else {
            title = intent.getStringExtra("title").stringOrDefault()
        }
    }

    /**
     * Also called again on login_state, so a newly obtained token reaches the reloaded URL.
     */
    private fun buildFinalUrl() {
        var uriBuilder = Uri.parse(link).buildUpon()

        // 仅本应用的站点拿到用户token，外部链接(如其他应用的deep link)打开的页面不带token
        if (getUserToken().isNotEmpty() && isAppPage(link)) {
            uriBuilder = viewModel.replaceQueryParameter(
                uriBuilder,
                "token",
                getUserToken()
            )
        }
        // The app_id parameter is replaced on every build, whether or not a token was added.
        finalUrl = viewModel.replaceQueryParameter(uriBuilder, "app_id", "YOUR_APP_ID")
            .build()
            .toString()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // X5 availability chooses the engine. Only the system WebKit path attaches
        // SoftKeyboardResizer.
        val isX5 = QbSdk.canLoadX5(this)
        if (isX5) {
            Logger.d("使用TBS-X5内核")
        } else {
            Logger.d("使用webkit内核")
            SoftKeyboardResizer.attach(this)
        }


        // 注册回调
        fileChooserLauncher = registerForActivityResult(FileChooserResultContract()) {
            onFileChosen(it)
        }

        // X5 视频播放参数
        val ext = binding.webView.x5WebViewExtension
        // Video parameters are passed only when the X5 extension object is non-null.
        ext?.let {
            val s = Bundle()
            s.putBoolean("standardFullScreen", true)
            s.putBoolean("supportLiteWnd", false)
            s.putInt("DefaultVideoScreen", 1)

            ext.invokeMiscMethod("setVideoParams", s)
        }

        binding.webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            setSupportMultipleWindows(true)
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            setDatabaseEnabled(true)
            setDomStorageEnabled(true)
            setAppCacheMaxSize(Long.MAX_VALUE)
            pluginState = WebSettings.PluginState.ON_DEMAND
            setRenderPriority(WebSettings.RenderPriority.HIGH)
            // 0: 允许混合内容
            setMixedContentMode(0)
            allowFileAccess = true
        }

        val webView = binding.webView
        webView.setBackgroundColor(Color.TRANSPARENT)
        // 设置通信
        webJSBridge = WebJsBridge(this, webView)
        // Exposes the bridge to page scripts under the name "android".
        webView.addJavascriptInterface(webJSBridge, "android")


        if (!isX5) {
            // On the WebKit path the chrome client is installed 200 ms later. Until then titles,
            // file choosers and fullscreen requests get no app handling.
            handler.postDelayed({ setupChromeClientDelayed(this) }, 200)
        } else {
            setupWebChromeClient()
        }

        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                // Loading state goes true in onPageStarted and false on finish or error.
                getLoadingState().postValue(false)
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                getLoadingState().postValue(true)
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                getLoadingState().postValue(false)
                super.onReceivedError(view, request, error)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 获取webview最后一次点击事件类型
                webviewHitResult = view.hitTestResult
                // weixin, alipays, mailto and tel links are handed to another app with
                // ACTION_VIEW. They are reported as consumed (true) even when no activity is
                // started.
                return if (url.startsWith("weixin://")
                    || url.startsWith("alipays://")
                    || url.startsWith("mailto:")
                    || url.startsWith("tel:")
                ) {
                    if (packageManager.resolveActivity(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ) != null
                    ) {
                        val uri = Uri.parse(url)
                        if (uri.scheme != null) {
                            // A failed startActivity is only printed, and the WebView stays on its
                            // current page.
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        uri
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    true
                } else if (url.isNotEmpty() && webviewHitResult == null) {
                    view.loadUrl(url)
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
        }

        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        }

        // 设置滚动监听
        webView.setWebViewScrollChangeListener(object : ScrollChangeListener {
            override fun onScrolled(height: Int) {
                // The scroll value is converted to Float for the ratio in applyScrollAlpha.
                applyScrollAlpha(height * 1.0f)
            }
        })
    }

    private fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
    }

    /**
     * 文件选择器返回结果的处理
     */
    private fun onFileChosen(uris: Array<Uri>) {
        // An empty selection is passed as null, which the WebView file-chooser contract treats as
        // a cancel.
        filePathCallback?.let { callback ->
            if (uris.isEmpty()) {
                callback.onReceiveValue(null)
            } else {
                callback.onReceiveValue(uris)
            }
        }
        // 始终清除 filePathCallback 引用
        filePathCallback = null
    }

    private fun setupChromeClientDelayed(context: WebActivity) {
        context.setupWebChromeClient()
    }

    /**
     * 设置 WebChromeClient
     */
    private fun setupWebChromeClient() {
        binding.webView.setWebChromeClient(object : WebChromeClient() {
            override fun onShowCustomView(
                view: View,
                callback: IX5WebChromeClient.CustomViewCallback
            ) {
                showCustomView(view, callback)
            }

            override fun onHideCustomView() {
                this@WebActivity.hideCustomView()
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                // The page title is shown only when showTitle and dynamicTitle are both true.
                if (showTitle && !title.isNullOrEmpty() && dynamicTitle) {
                    this@WebActivity.binding.titleBar.setTitle(title)
                }
            }

            /**
             * 支持网页上传文件
             */
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<out Uri>>?,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // Kept for onFileChosen. Returning true below tells the WebView the app will
                // answer this callback.
                this@WebActivity.filePathCallback = filePathCallback
                val acceptTypes: Array<out String>? = fileChooserParams.acceptTypes
                val mimeType = acceptTypes
                    .takeIf { !it.isNullOrEmpty() }
                    ?.joinToString(",")

                val fileType = if (!mimeType.isNullOrEmpty() && !mimeType.isBlank()) {
                    mimeType
                } else {
                    "*/*"
                }
                // 启动文件选择器
                fileChooserLauncher.launch(fileType)
                return true
            }
        })
    }


    /**
     * Only one fullscreen view at a time. A second request is ended at once through its own
     * callback.
     */
    private fun showCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding.webView.visibility = View.INVISIBLE

        this@WebActivity.window.decorView.apply {
            // The decor view is cast to FrameLayout, and the holder is added on top of the whole
            // window.
            this as FrameLayout
            // Add the custom view to its container.
            customViewContainer = H5FullscreenHolder(this@WebActivity)
            customViewContainer?.let {
                it.addView(view)
                addView(it)

                customView = view
                customViewCallback = callback

                // Finally show the custom view container.
                it.visibility = View.VISIBLE
            }
        }
    }

    private fun setupTitleBar() {
        // Uses the title bar style height, or 56dp when no style is set.
        titleBarHeight = binding.titleBar.getCurrentStyle()?.height ?: dpToPx(56f)
        //滚动变色高度
        scrollHeight = titleBarHeight + getStatusBarHeight()

        val statusBarHelper = StatusBarCompat

        statusBarHelper.setDarkStatusIcons(this, true)

        // 全屏，隐藏状态栏
        if (!showStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // Padding by the status bar height keeps the title bar below the status bar icons.
        binding.topBarArea.setPadding(
            0, getStatusBarHeight(), 0, 0
        )

        // Style 1 is coloured and overlays the page. Style 2 starts transparent and is recoloured
        // by scrolling. Any other value is coloured and pushes the WebView down.
        when (statusStyle) {
            1 -> {
                binding.topBarArea.setBackgroundColor(topAreaBgColor)
            }
            2 -> {
                binding.topBarArea.setBackgroundColor(Color.TRANSPARENT)
            }
            else -> {
                binding.topBarArea.setBackgroundColor(topAreaBgColor)
                adjustContentTopMargin()
            }
        }

        if (isBlack) {
            statusBarHelper.applyDarkStatusIcons(this)
        } else {
            statusBarHelper.clearDarkStatusIcons(this)
        }

        if (hasTitleBar) {
            // Transparent so the topBarArea colour shows through the title bar.
            binding.titleBar.setBackgroundColor(Color.TRANSPARENT)

            binding.titleBar.visibility = View.VISIBLE

            if (showTitle) {
                binding.titleBar.setTitle(title)
            } else {
                binding.titleBar.setTitle("")
            }

            binding.titleBar.setOnLeftClickListener {
                // Routes through onBackPressed, so fullscreen exit and web history apply here too.
                onBackPressed()
            }

            if (titleIconBlack) {
                binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_black)
                binding.titleBar.setLeftIconTint(getColorValue(R.color.color_df_text))
            } else {
                binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_white)
                binding.titleBar.setLeftIconTint(getColorValue(R.color.color_df_white))
            }

        } else {
            binding.titleBar.visibility = View.GONE
        }
    }

    private val topAreaBgColor
        get() = titleBgColor

    /**
     * Acts only with a title bar and style 2. With scrollHeight 240, scrollY 240 gives ratio 1 and
     * the full colour with the end icon. Scroll 0 blends to transparent with the start icon.
     * Ratios strictly between 0 and 1 leave the bar as it is.
     */
    private fun applyScrollAlpha(scrollY: Float) {
        // Also keeps the ratio from dividing by zero.
        if (scrollHeight <= 0) return
        if (hasTitleBar) {
            when (statusStyle) {
                2 -> {
                    val scrollRatio = scrollY / scrollHeight
                    val topAreaBgColor = topAreaBgColor
                    if (scrollRatio >= 1.0f) {//滚动结束
                        binding.topBarArea.setBackgroundColor(topAreaBgColor)

                        if (titleIconBlackEnd) {
                            binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_black)
                            binding.titleBar.setLeftIconTint(getColorValue(R.color.color_df_text))
                        } else {
                            binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_white)
                            binding.titleBar.setLeftIconTint(getColorValue(R.color.color_df_white))
                        }

                    } else if (scrollRatio == 0f) {
                        val currentColor =
                            argbEvaluator.evaluate(
                                scrollRatio,
                                Color.TRANSPARENT,
                                topAreaBgColor
                            )
                        binding.topBarArea.setBackgroundColor(currentColor)

                        if (titleIconBlack) {
                            binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_black)
                            binding.titleBar.setLeftIconTint(getColorValue(R.color.color_df_text))
                        } else {
                            binding.titleBar.setLeftIcon(R.drawable.bar_icon_back_white)
                            binding.titleBar.setLeftIconTint(getColorValue(R.color.color_df_white))
                        }
                    }
                }
            }
        }
    }

    private fun adjustContentTopMargin() {
        val webView = binding.webView
        // The cast assumes the WebView sits in a ConstraintLayout.
        val params = webView.layoutParams as ConstraintLayout.LayoutParams
        if (hasTitleBar) {
            // 设置标题栏高度 + 状态栏高度
            params.topMargin = titleBarHeight + getStatusBarHeight()
        } else {
            if (showStatus) {
                params.topMargin = getStatusBarHeight() // 状态栏高度
            } else {
                params.topMargin = 0
            }
        }
        webView.layoutParams = params
    }

    /**
     * Resolved lazily on first use, in buildFinalUrl during initView.
     */
    private val viewModel: WebPageVM by viewModels()

    /**
     * 退出全屏播放
     */
    private fun hideCustomView() {
        // Nothing is fullscreen, so there is nothing to undo.
        if (customView == null) {
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        customViewContainer?.let {
            it.removeView(customView)
            it.visibility = View.GONE
        }
        customView?.visibility = View.GONE


        customView = null
        // The page is told the fullscreen view ended only after it has been removed and cleared.
        customViewCallback?.onCustomViewHidden()
        binding.webView.visibility = View.VISIBLE
    }

    /**
     * Back order: leave fullscreen first, then step back in web history, and finish only when no
     * history remains.
     */
    override fun onBackPressed() {
        if (customView != null) {
            hideCustomView()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                // Drops pending posts, such as the delayed chrome-client setup, before the
                // activity ends.
                handler.removeCallbacksAndMessages(null)
                finish()
            }
        }
    }

    override fun initEvent() {
        // After login the URL is rebuilt with the new token and reloaded. The history is cleared a
        // second later, so back does not return to the logged-out page.
        LiveEventBus.get("login_state", Boolean::class.java).observe(this) { aBoolean ->
            if (aBoolean) {
                buildFinalUrl()
                val webView = binding.webView
                webView.loadUrl(finalUrl)
                webView.postDelayed({
                    clearHistory(webView)
                }, 1000)
            }
        }

        LiveEventBus.get("un_login_close", Boolean::class.java).observe(this) { aBoolean ->
            if (aBoolean) {
                finish()
            }
        }

        LiveEventBus.get("event_return", Boolean::class.java).observe(this) { aBoolean ->
            if (aBoolean) {
                onBackPressed()
            }
        }

        // The toast appears whenever flag is false or the user is already logged in.
        LiveEventBus.get("event_login", Boolean::class.java).observe(this) { flag ->
            if (flag && !isUserLoggedIn()) {
                goLogin("web")
            } else {
                "用户已登录".showToast()
            }
        }

        LiveEventBus.get("event_update_title", String::class.java).observe(this) { e ->
            if (showTitle) {
                // The new title is stored, so it is kept alongside the shown text.
                this.title = e
                this.binding.titleBar.setTitle(title)
            }
        }

        LiveEventBus.get("event_update_scroll_height", Int::class.java).observe(this) { e ->
            scrollHeight = e
        }

        LiveEventBus.get("event_update_status_bar_style", WebJSUpdateStatusBarVO::class.java)
            .observe(this) {
                setupStatusBar(it)
            }
    }

    private fun setupStatusBar(vo: WebJSUpdateStatusBarVO) {
        // The title bar is hidden only when the page declines the app title bar and hasTitleBar is
        // false. Otherwise it is shown and the WebView margin is recomputed.
        if (!vo.useAppTitleBar && !hasTitleBar) {
            binding.titleBar.visibility = View.GONE
            StatusBarCompat.setDarkStatusIcons(this, true)
        } else {
            binding.titleBar.visibility = View.VISIBLE
            adjustContentTopMargin()
        }
        // is_M_LightMode true gives dark status icons.
        if (vo.is_M_LightMode) {
            StatusBarCompat.applyDarkStatusIcons(this)
        } else {
            StatusBarCompat.clearDarkStatusIcons(this)
        }
    }

    private fun clearHistory(webView: X5WebView) {
        webView.clearHistory()
    }

    companion object {

        /** url 与 page 同源(协议、主机、端口都相同) */
        fun isSameOrigin(url: String?, page: String?): Boolean {
            // A null url or page becomes an empty string before parsing.
            val a = Uri.parse(url.orEmpty())
            val b = Uri.parse(page.orEmpty())
            return !a.authority.isNullOrEmpty() && a.scheme == b.scheme && a.authority == b.authority
        }

        /** url 是本应用站点(Api.baseUrl 或 Api.webUrl)的页面 */
        fun isAppPage(url: String?): Boolean = isSameOrigin(url, Api.baseUrl) || isSameOrigin(url, Api.webUrl)

        /**
         * With the default empty title, parseIntent turns dynamicTitle on.
         */
        fun start(context: Context, link: String, title: String = "") {
            Intent(context, WebActivity::class.java).apply {
                putExtra("link", link)
                putExtra("title", title)
            }.also {
                context.startActivity(it)
            }
        }
    }

}
