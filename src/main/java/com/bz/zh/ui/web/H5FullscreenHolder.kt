package com.bz.zh.ui.web

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 网页视频全屏时承载全屏视图的容器：黑色背景，并拦下触摸事件，不让其落到下面的网页上。
 */
class H5FullscreenHolder(context: Context) : FrameLayout(context) {

    init {
        setBackgroundColor(Color.BLACK)
        // Fills its parent when added without its own layout params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean = true
}
