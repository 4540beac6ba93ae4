package com.bz.zh.widget.x5

/**
 * Description : X5WebView 内容滚动监听，回调当前纵向滚动距离
 */
interface ScrollChangeListener {
    /**
     * height is the current vertical scroll offset in pixels, not the change since the last call.
     */
    fun onScrolled(height: Int)
}
