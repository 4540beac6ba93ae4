package com.bz.zh.ui.web

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * 客服页的 X5 WebView；页面输入框需要软键盘，所以可获取焦点。
 */
class CustomerWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Runs for both constructors, so views built in code and from XML alike get focus.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true
    }
}
