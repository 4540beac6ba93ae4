package com.velraria.util

import android.os.SystemClock

/**
 * A lastClickTime of 0 means no click has been counted yet, so the first click always counts.
 */
object FastClickUtils {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    /** True for a click that comes within 500 ms of the last counted one; such clicks are dropped. */
    @Synchronized
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A dropped click leaves lastClickTime alone, so steady fast tapping doesn't push the 500
        // ms window forward.
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) return true
        lastClickTime = now
        return false
    }
}
