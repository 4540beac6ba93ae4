/*
 * A smooth scroller that aligns the target item's start edge with the list's start edge, on both
 * axes.
 */
package com.bz.zh.ui.main.filter

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class TopSmoothScroller(context: Context):LinearSmoothScroller(context) {
    /**
     * Override to support top aligned snapping
     */
    override fun getHorizontalSnapPreference() = SNAP_TO_START

    override fun getVerticalSnapPreference() = SNAP_TO_START
}
