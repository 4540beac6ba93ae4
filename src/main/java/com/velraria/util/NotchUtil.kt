package com.velraria.util

import android.app.Activity
import android.content.Context
import android.os.Build

/**
 * The display cutout (notch) of the screen an activity is on.
 */
object NotchUtil {
    /**
     * The object itself: NotchUtil.instance and NotchUtil are interchangeable.
     */
    val instance: NotchUtil get() = this

    /** True when the activity's window has a cutout (API 28+); false for any other context. */
    fun hasNotch(context: Context): Boolean = safeInsetTop(context) > 0

    /**
     * How much taller than the status bar the cutout is, at least 1: the factor that turns the
     * status bar height into the height the top of the screen loses.
     */
    fun getNotchScaleFactor(context: Context): Float {
        val inset = safeInsetTop(context)
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // When the platform dimen isn't found this is 0, and the factor falls back to 1.
        val statusBar = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        // Example: a 120 px cutout inset with a 60 px status bar gives 2.0; a cutout shorter than
        // the bar still gives 1.
        return if (inset > 0 && statusBar > 0) maxOf(1f, inset.toFloat() / statusBar) else 1f
    }

    private fun safeInsetTop(context: Context): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || context !is Activity) return 0
        // rootWindowInsets is null until the decor view is attached, so before that the answer is
        // 0.
        return context.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
    }
}
