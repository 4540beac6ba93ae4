/*
 * Switches status bar icons to dark and back through whichever mechanism the device accepts. The
 * options are MIUI's extra window flag and Meizu's meizuFlags field, both reached by reflection,
 * or the API 23 light-status-bar system UI flag. setDarkMode probes them in the order MIUI (only
 * where isDarkModeAvailable allows), Meizu, then API 23, and stores the first that works in
 * darkModeType. Later setDarkMode calls replay that type through applyDarkModeByType, and
 * resetDarkMode undoes it with the same mechanism. The stored type is one process-wide value
 * shared by every Activity.
 */
package com.bz.zh.widget.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bz.zh.widget.statusbar.util.RomTypeChecker

/**
 * Description : 状态栏黑色字体适配
 */
object StatusBarDarkModeHelper {
    //DARK_MODE_TYPE_NOT_SUPPORT,不支持设置黑色状态栏字体
    private const val DARK_MODE_TYPE_NOT_SUPPORT = 0
    //DARK_MODE_TYPE_MIUI, Miui
    private const val DARK_MODE_TYPE_MIUI = 1
    //DARK_MODE_TYPE_MEIZU, flyme
    private const val DARK_MODE_TYPE_MEIZU = 2
    //Android6.+ 系统默认支持修改状态栏字体样式
    //DARK_MODE_TYPE_ANDROID_M，android M
    private const val DARK_MODE_TYPE_ANDROID_M = 3
    /**
     * 记录当前黑色字体状态栏的型号，缓存一下结果：
     * 0 代表不支持黑色字体状态栏
     * 1 代表miui型号
     * 2 代表flyme型号
     * 3 代表androidM
     */
    private var darkModeType = DARK_MODE_TYPE_NOT_SUPPORT

    /**
     * 设置android6.0+ 系统状态栏字体为暗色
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun applySystemUiDarkMode(window: Window, isDark: Boolean): Boolean {
        val decorView = window.decorView
        // Starts from a fresh value, so any flag outside this base and the list in
        // computeSystemUiFlags is dropped. For example, decor flags FULLSCREEN plus
        // LIGHT_STATUS_BAR with isDark false become LAYOUT_STABLE plus FULLSCREEN.
        var systemUi: Int = if (isDark) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        systemUi = computeSystemUiFlags(window, systemUi)
        decorView.systemUiVisibility = systemUi
        // On MIUI the MIUI extra flag is set the same way as well; its result is ignored, and this
        // method returns true in every case.
        if (RomTypeChecker.isMiui()) {
            setMiuiDarkMode(window, isDark)
        }
        return true
    }

    /**
     * Copies over each listed flag that the decor view already carries, so fullscreen, hidden
     * navigation and immersive state survive the icon change.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun computeSystemUiFlags(window: Window, vis: Int): Int {
        var systemUi = vis
        systemUi = appendSystemUiFlag(
            window,
            systemUi,
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
        systemUi = appendSystemUiFlag(
            window,
            systemUi,
            View.SYSTEM_UI_FLAG_FULLSCREEN
        )
        systemUi = appendSystemUiFlag(
            window,
            systemUi,
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
        systemUi = appendSystemUiFlag(
            window,
            systemUi,
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        systemUi = appendSystemUiFlag(
            window,
            systemUi,
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
        systemUi = appendSystemUiFlag(
            window,
            systemUi,
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        )
        return systemUi
    }

    /**
     * 设置6.0以上flag
     *
     * @param window
     * @param systemUi
     * @param flag
     * @return
     */
    fun appendSystemUiFlag(window: Window, systemUi: Int, flag: Int): Int {
        var systemUi = systemUi
        val win = window.decorView
        val vis = win.systemUiVisibility
        // The flag is kept only when all its bits are already set on the decor view; this adds
        // bits to systemUi and never clears any.
        if ((vis and flag) == flag) {
            systemUi = systemUi or flag
        }
        return systemUi
    }

    /**
     * 判断当前 ROM 是否先尝试 Miui 方式设置状态栏字体变色
     *
     * @return boolean 6.0 以下的 Miui，以及 Flyme、Smartisan、Oppo、Vivo 返回 true
     */
    private fun isDarkModeAvailable(): Boolean {
        // Gates only the MIUI probe in setDarkMode. It is true for MIUI below API 23 and for any
        // ROM that RomTypeChecker reports as Meizu, Smartisan, Oppo or Vivo, whatever the version.
        return (RomTypeChecker.isMiui() && android.os.Build.VERSION.SDK_INT < 23) || RomTypeChecker.isMeizu() || RomTypeChecker.isSmartisan()
                || RomTypeChecker.isOppo() || RomTypeChecker.isVivo()
    }

    /**
     * 根据不同的标记位执行不同的实现
     *
     * @param activity 当前界面的 Activity
     * @param flag     当前实现的类型
     * @return boolean 是否设置成功
     */
    private fun applyDarkModeByType(activity: Activity, flag: Int): Boolean {
        // Always applies dark icons, while resetDarkMode handles the reverse; an unknown type
        // gives false.
        when (flag) {
            DARK_MODE_TYPE_NOT_SUPPORT -> return false
            DARK_MODE_TYPE_MIUI -> return setMiuiDarkMode(activity.window, true)
            DARK_MODE_TYPE_MEIZU -> return setMeizuDarkMode(activity.window, true)
            DARK_MODE_TYPE_ANDROID_M -> {
                return applySystemUiDarkMode(activity.window, true)
            }
        }
        return false
    }

    /**
     * 设置魅族flyme黑色字体
     *
     * @param window 当前的 Window
     * @param dark   是否将状态栏字体颜色设置为黑色
     * @return boolean true 设置状态栏黑色字体成功，false 设置状态栏黑色字体失败
     */
    fun setMeizuDarkMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (window != null) {
            // The system UI flags are written before the reflection attempt, so they change even
            // when the Meizu fields are absent and the method returns false.
            applySystemUiDarkMode(window, dark)
            try {
                val lp = window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // The dark bit is a static field read with a null receiver; meizuFlags is an
                // instance field on the window's current attributes.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // dark sets that bit and false clears it, leaving the other Meizu bits as they
                // were.
                value = if (dark) {
                    value or bit
                } else {
                    value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                window.attributes = lp
                result = true
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * 设置miui状态栏字体颜色
     *
     * @param window 当前的 Window
     * @param dark   是否将状态栏字体颜色设置为黑色
     * @return boolean true 设置状态栏黑色字体成功，false 设置状态栏黑色字体失败
     */
    fun setMiuiDarkMode(window: Window?, dark: Boolean): Boolean {
        var isDarkMode = false
        if (window != null) {
            val clazz: Class<out Window?> = window.javaClass
            try {
                var darkModeFlag = 0
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (dark) {
                    // Passing the flag in both arguments turns dark icons on; passing 0 with the
                    // flag turns them off.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)
                }
                // Reached only when the class, field and method all resolve; otherwise the lookup
                // throws and false is returned.
                isDarkMode = true
            } catch (e: Exception) {
            }
        }
        return isDarkMode
    }

    /**
     * 设置状态栏黑色字体
     *
     * @param activity 当前的 Activity
     * @return boolean 当前界面是否设置成功
     */
    fun setDarkMode(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        //先检验系统是否有相关的状态栏可设置项
        if (RomTypeChecker.isDarkModeUnsupported()) {
            return false
        }
        // Once a probe has succeeded, no more probing happens; while none has succeeded, every
        // call probes again.
        if (darkModeType != DARK_MODE_TYPE_NOT_SUPPORT) {
            return applyDarkModeByType(activity, darkModeType)
        }
        // 提高6.0以下的版本设置miui黑色字体兼容性
        if (isDarkModeAvailable()) { //设置状态栏字体为miui模式的黑色，兼容低版本的miui系统
            val miui = setMiuiDarkMode(activity.window, true)
            if (miui) {
                darkModeType = DARK_MODE_TYPE_MIUI
                return true
            }
        }
        // Tried on every ROM that reaches here, including after a failed MIUI probe, and it writes
        // system UI flags even when it fails.
        if (setMeizuDarkMode(activity.window, true)) {
            darkModeType = DARK_MODE_TYPE_MEIZU
            return true
        }
        //android 6.0+
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            applySystemUiDarkMode(activity.window, true)
            darkModeType = DARK_MODE_TYPE_ANDROID_M
            return true
        }
        // Below API 23 with both probes failing, false is returned and nothing is stored.
        return false
    }

    /**
     * 恢复样式
     *
     * @param activity
     * @return
     */
    fun resetDarkMode(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        val mode = darkModeType
        // No dark mode was ever applied, so there is nothing to undo and the reset counts as done.
        if (mode == DARK_MODE_TYPE_NOT_SUPPORT) {
            return true
        }
        if (mode == DARK_MODE_TYPE_MIUI) {
            return setMiuiDarkMode(activity.window, false)
        }
        if (mode == DARK_MODE_TYPE_MEIZU) {
            return setMeizuDarkMode(activity.window, false)
        }
        if (mode == DARK_MODE_TYPE_ANDROID_M) {
            return applySystemUiDarkMode(activity.window, false)
        }
        return true
    }
}
