/*
 * Turns AppBarLayout offset updates into three states: expanded at offset 0, collapsed once the
 * absolute offset reaches totalScrollRange, and idle in between. The last state is remembered, so
 * subclasses get onStateChanged only on a transition and not on every offset change.
 */
package com.bz.zh.widget

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    /**
     * Because the listener starts as IDLE, the first offset in the middle of the range fires no
     * callback.
     */
    private var state = State.IDLE
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        state = if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, verticalOffset)
            }
            //展开状态
            State.EXPANDED
        } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, verticalOffset)
            }
            //折叠状态
            State.COLLAPSED
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, verticalOffset)
            }
            //中间状态
            State.IDLE
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int)
    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

}
