/*
 * Scales a pager title view between 1.0 and mMaxScale in step with the pager's enter and leave
 * progress. When boldOnSelect is true, it also switches the typeface to bold on enter and back to
 * normal on leave.
 */
package com.bz.zh.widget.indicator

import android.content.Context
import android.graphics.Typeface

/**
 * Description : 顶部TAB 页面切换时字体缩放控件
 *
 * @param mMaxScale 放大倍数
 * @param boldOnSelect 选中字体是否变粗
 *
 */
class ScaleClipTitleView(
    context: Context,
    var mMaxScale: Float = 1.18f,
    private val boldOnSelect: Boolean = false,
) : EClipPagerTitleView(context) {

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // The scale is linear, from 1.0 at enterPercent 0 to mMaxScale at 1; with the default 1.18
        // and enterPercent 0.5 the scale is 1.09.
        scaleX = 1.0f + (mMaxScale - 1.0f) * enterPercent
        scaleY = 1.0f + (mMaxScale - 1.0f) * enterPercent
        // The typeface is set on every onEnter call whatever the percent, so the weight changes as
        // soon as entering starts.
        if (boldOnSelect) {
            setTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // Mirror of onEnter: leavePercent 0 keeps mMaxScale and leavePercent 1 returns the title
        // to 1.0.
        scaleX = mMaxScale + (1.0f - mMaxScale) * leavePercent
        scaleY = mMaxScale + (1.0f - mMaxScale) * leavePercent
        if (boldOnSelect) {
            setTypeFace(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }
}
