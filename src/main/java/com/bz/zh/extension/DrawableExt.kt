/*
 * Builds rounded-rectangle background drawables with DrawableCreator for buttons in enabled and
 * disabled looks, either a flat fill or a two-color gradient. Each function reads its corner
 * radius from a dimension resource and its colors from color resources on the receiving Context.
 */
package com.bz.zh.extension

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import com.bz.zh.R
import com.noober.background.drawable.DrawableCreator

/**
 * Solid fill whose default radius resource is dp10, while the other three default to dp14.
 */
fun Context.roundedSolidDrawable(@DimenRes radiusRes: Int = R.dimen.dp10): Drawable {
    return DrawableCreator.Builder()
        .setShape(DrawableCreator.Shape.Rectangle) // 矩形
        .setCornersRadius(getDimensionFloat(this, radiusRes))
        .setSolidColor(getColorValue(this, R.color.color_df_text))
        .build()
}

fun Context.roundedDisabledDrawable(@DimenRes radiusRes: Int = R.dimen.dp14): Drawable {
    return DrawableCreator.Builder()
        .setShape(DrawableCreator.Shape.Rectangle) // 矩形
        .setCornersRadius(getDimensionFloat(this, radiusRes))
        .setSolidColor(getColorValue(this, R.color.color_df_gray_disable))
        .build()
}

/**
 * Gradient angle 0 runs the colors horizontally from the start color to the end color.
 */
fun Context.roundedGradientDrawable(@DimenRes radiusRes: Int = R.dimen.dp14): Drawable {
    return DrawableCreator.Builder()
        .setShape(DrawableCreator.Shape.Rectangle) // 矩形
        .setCornersRadius(getDimensionFloat(this, radiusRes))
        .setGradientColor(
            getColorValue(this, R.color.color_df_primary_button_start),
            getColorValue(this, R.color.color_df_primary_button_end)
        )
        .setGradientAngle(0)
        .build()
}


/**
 * Same shape and angle as roundedGradientDrawable but with the disabled color pair, so the two can
 * be swapped by enabled state without changing size.
 */
fun Context.roundedDisabledGradientDrawable(@DimenRes radiusRes: Int = R.dimen.dp14): Drawable {
    return DrawableCreator.Builder()
        .setShape(DrawableCreator.Shape.Rectangle) // 矩形
        .setCornersRadius(getDimensionFloat(this, radiusRes))
        .setGradientColor(
            getColorValue(this, R.color.color_df_primary_button_disable_start),
            getColorValue(this, R.color.color_df_primary_button_disable_end)
        )
        .setGradientAngle(0)
        .build()
}
