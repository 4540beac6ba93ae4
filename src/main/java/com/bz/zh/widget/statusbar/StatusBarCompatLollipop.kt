package com.bz.zh.widget.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * Description : Android 5.0+ 状态栏颜色与图标颜色
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
object StatusBarCompatLollipop {

    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // The status bar colour only applies with the translucent flag cleared and system bar
        // backgrounds drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /**
     * Dark icons on Android 6.0+ through LIGHT_STATUS_BAR; older releases try the ROM helpers.
     */
    @Suppress("DEPRECATION")
    fun setDarkStatusIcons(activity: Activity, isDarkStatusBar: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            // Only the light-status-bar bit is toggled. Other visibility flags already on the
            // decor view are kept.
            val flags = decorView.systemUiVisibility
            decorView.systemUiVisibility = if (isDarkStatusBar) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } else if (isDarkStatusBar) {
            StatusBarDarkModeHelper.setDarkMode(activity)
        } else {
            StatusBarDarkModeHelper.resetDarkMode(activity)
        }
    }
}
