/*
 * Front door for status bar styling. It picks a version-specific helper for the bar color and the
 * icon style, and forwards dark-icon requests to StatusBarDarkModeHelper.
 */
package com.bz.zh.widget.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import com.bz.zh.widget.statusbar.util.ColorAlphaBlender

/**
 * Description : 状态栏样式预设工具
 */
object StatusBarCompat {
    /**
     * 设置状态栏颜色
     *
     * @param activity Activity
     *
     * @param color    状态栏颜色值
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarColor(activity: Activity, color: Int) {
        // Lollipop and later use the Lollipop helper and KitKat uses the KitKat one; below KitKat
        // the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setStatusBarColor(activity, color)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBarHelper.setStatusBarColor(activity, color)
        }
    }

    /**
     * 通过 透明度 设置状态栏颜色
     *
     * @param activity Activity
     *
     * @param color    状态栏颜色值
     * @param alpha    透明度
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setStatusBarColorWithAlpha(activity: Activity, color: Int, alpha: Int) {

        // The blended color then goes through the same version dispatch as setStatusBarColor.
        val blendedColor = ColorAlphaBlender.blend(color, alpha)
        setStatusBarColor(activity, blendedColor)
    }

    /**
     * 清除状态栏文字和图标黑色样式，文字与图标变白
     *
     * @param activity Activity
     *
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun clearDarkStatusIcons(activity: Activity) {
        // Undoes the mechanism StatusBarDarkModeHelper stored on its last successful setDarkMode,
        // if any; the boolean result is dropped.
        StatusBarDarkModeHelper.resetDarkMode(activity)
    }

    /**
     * 状态栏文字和图标变成黑色
     *
     * @param activity Activity
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun applyDarkStatusIcons(activity: Activity) {
        // The result is dropped here too, so callers cannot tell whether dark icons were applied.
        StatusBarDarkModeHelper.setDarkMode(activity)
    }

    /**
     * 设置状态栏文字和图标的颜色值
     *
     * @param activity        Activity
     * @param isDarkStatusBar 是否是深色主题
     */
    @Suppress("DEPRECATION")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun setDarkStatusIcons(activity: Activity, isDarkStatusBar: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompatLollipop.setDarkStatusIcons(activity, isDarkStatusBar)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The KitKat helper takes no isDarkStatusBar value, so the flag is not passed on that
            // path.
            KitKatStatusBarHelper.setDarkStatusIcons(activity)
        }
    }
}
