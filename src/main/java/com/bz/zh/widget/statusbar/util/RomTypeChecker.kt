package com.bz.zh.widget.statusbar.util

import android.os.Build

/**
 * Description : 判断手机 ROM 类型
 */
object RomTypeChecker {

    /**
     * True when either the manufacturer or the brand matches, ignoring case.
     */
    private fun manufacturerIs(vararg names: String): Boolean =
        names.any { Build.MANUFACTURER.equals(it, true) || Build.BRAND.equals(it, true) }

    fun isMiui(): Boolean = manufacturerIs("Xiaomi", "Redmi")

    /**
     * Also matched by the build display string. orEmpty guards against a null value.
     */
    fun isMeizu(): Boolean = manufacturerIs("Meizu") || Build.DISPLAY.orEmpty().contains("Flyme", true)

    fun isSmartisan(): Boolean = manufacturerIs("smartisan")

    fun isOppo(): Boolean = manufacturerIs("OPPO", "OnePlus", "realme")

    fun isVivo(): Boolean = manufacturerIs("vivo")

    /**
     * Below Android 6.0 only MIUI and Flyme offer dark status bar icons.
     */
    fun isDarkModeUnsupported(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isMiui() && !isMeizu()
}
