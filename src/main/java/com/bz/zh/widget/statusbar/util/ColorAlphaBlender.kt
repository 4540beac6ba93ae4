package com.bz.zh.widget.statusbar.util

import android.graphics.Color

/**
 * Description : 把透明度叠加到颜色上，得到不透明的状态栏颜色
 */
object ColorAlphaBlender {
    /**
     * Darkens color as if a black layer of the given alpha (0..255) lay over it; the result is
     * opaque. Alpha 0 keeps the colour, 255 gives black.
     */
    fun blend(color: Int, alpha: Int): Int {
        // Factor kept after darkening, e.g. alpha 51 gives 0.8, so a channel of 200 becomes 160.
        val a = 1 - alpha.coerceIn(0, 255) / 255f
        // Adding 0.5 rounds to nearest instead of truncating. The input colour's own alpha is
        // ignored.
        val red = (Color.red(color) * a + 0.5).toInt()
        val green = (Color.green(color) * a + 0.5).toInt()
        val blue = (Color.blue(color) * a + 0.5).toInt()
        return Color.rgb(red, green, blue)
    }
}
