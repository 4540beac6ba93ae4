package com.bz.zh.widget.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Description : Android 4.4 状态栏：半透明状态栏下垫一层纯色 View
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
object KitKatStatusBarHelper {
    private const val TAG_STATUS_BAR_VIEW = "kitkat_status_bar_view"

    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // Lets the content draw under the status bar, so the coloured view added below shows
        // there.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView as ViewGroup
        // The tag keeps it to one view per window, so repeated calls only recolour it.
        var statusBarView = decorView.findViewWithTag<View>(TAG_STATUS_BAR_VIEW)
        if (statusBarView == null) {
            statusBarView = View(activity)
            statusBarView.tag = TAG_STATUS_BAR_VIEW
            decorView.addView(
                statusBarView,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight(activity))
            )
        }
        statusBarView.setBackgroundColor(color)
    }

    private fun statusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Height 0 when the platform has no such dimension, which leaves the view invisible.
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * KitKat itself has no dark icons; only MIUI and Flyme offer them.
     */
    fun setDarkStatusIcons(activity: Activity) {
        StatusBarDarkModeHelper.setDarkMode(activity)
    }
}
