package com.bz.zh.widget.x5

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * Description : 基于腾讯 X5 内核的 WebView，可监听内容的纵向滚动
 */
class X5WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var scrollChangeListener: ScrollChangeListener? = null

    fun setWebViewScrollChangeListener(listener: ScrollChangeListener?) {
        scrollChangeListener = listener
    }

    /**
     * t is the new scroll top. The listener runs after the WebView has handled the change.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollChangeListener?.onScrolled(t)
    }
}
