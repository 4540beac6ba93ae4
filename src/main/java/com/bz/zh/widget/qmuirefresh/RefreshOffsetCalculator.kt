/*
 * Gives the pull-refresh layout the refresh view's offset from the pull distance and the current
 * over-pull.
 */
package com.bz.zh.widget.qmuirefresh

class RefreshOffsetCalculator : QMUIPullRefreshLayout.OffsetCalculator {
    
    override fun calculateOffset(headerHeight: Int, targetHeight: Int, offset: Int, totalDistance: Int, maxOverPullDistance: Int, currentOverPullOffset: Int): Int {
        // The second term wins only when over-pull roughly exceeds offset: total 200, offset 100,
        // over-pull 60 gives min(100, 120) = 100; over-pull 140 gives min(100, 80) = 80.
        return minOf(totalDistance - offset, totalDistance - (currentOverPullOffset / 2 + offset / 2))
    }
}
