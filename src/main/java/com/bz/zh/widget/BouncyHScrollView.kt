/*
 * A HorizontalScrollView that lets the content be pulled up to 50 dp past either edge and applies
 * an XML-defined background through BackgroundFactory. Each constructor converts 50 dp into pixels
 * once. overScrollBy then puts that value in place of the horizontal over-scroll limit the
 * framework passes in, and leaves the vertical limit unchanged.
 */
package com.bz.zh.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import com.noober.background.BackgroundFactory

/**
 * 带背景选择器效果、可回弹的横向滚动视图，可以直接在XML里面修改selector配置背景
 */
class BouncyHScrollView : HorizontalScrollView {
    private var overScrollDistancePx: Int = 0

    /**
     * With no attributes there is no background to read, so only the distance is set up.
     */
    constructor(context: Context) : super(context) {
        initOverScrollDistance()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initOverScrollDistance()
        applyBackground(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initOverScrollDistance()
        applyBackground(context, attrs)
    }

    // 设置背景的适配
    private fun applyBackground(context: Context, attrs: AttributeSet?) {
        BackgroundFactory.setViewBackground(context, attrs, this)
    }

    private fun initOverScrollDistance() {
        val density = context.resources.displayMetrics.density
        // For example, at density 3.0 the limit is 150 px.
        overScrollDistancePx = (50 * density).toInt()
    }

    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        // maxOverScrollX from the caller is ignored, and the precomputed pixel limit is passed on
        // instead.
        return super.overScrollBy(
            deltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            overScrollDistancePx,
            maxOverScrollY,
            isTouchEvent
        )
    }
}
