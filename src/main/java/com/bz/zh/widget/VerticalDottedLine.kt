/*
 * Draws a single dashed line through the middle of the view, either horizontal or vertical. The
 * init block reads dash length, gap, stroke width, color and mode from the DividerView attributes,
 * falling back to local defaults, and builds one Paint that onDraw reuses. setBgColor changes only
 * the paint color and redraws.
 */
package com.bz.zh.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import com.bz.zh.R

class VerticalDottedLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint()

    private var mode = defaultMode


    companion object {
        private const val defaultMode = 0
    }

    init {
        //初始化attrs,设置默认
        var lineSpacing = 5
        // These defaults are used as raw pixel values when an attribute is missing.
        var dashHeight = 5
        var stroke = 3
        var bgColor = Color.BLACK
        //取出attrs属性，为属性赋值
        val a = context.theme
            .obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0)
        try {
            lineSpacing = a.getDimensionPixelSize(
                R.styleable.DividerView_lineSpacing,
                lineSpacing
            )
            dashHeight = a.getDimensionPixelSize(
                R.styleable.DividerView_dashHeight,
                dashHeight
            )
            stroke = a.getDimensionPixelSize(R.styleable.DividerView_stroke, stroke)
            bgColor = a.getColor(R.styleable.DividerView_bgColor, bgColor)
            mode = a.getInt(R.styleable.DividerView_mode, defaultMode)

        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle()
        }

        paint.also {
            it.isAntiAlias = true
            it.color = bgColor
            it.style = Paint.Style.STROKE
            it.strokeWidth = stroke.toFloat()
            // The first interval is drawn and the second skipped, so lineSpacing sets the dash
            // length and dashHeight the gap; 5 and 5 give 5px dashes 5px apart.
            it.pathEffect =
                DashPathEffect(
                    floatArrayOf(lineSpacing.toFloat(), dashHeight.toFloat()),
                    0f
                )
        }
    }


    override fun onDraw(canvas: Canvas) {
        // Mode 0 draws a horizontal line across the width; any other value draws a vertical line
        // down the height.
        if (mode == defaultMode) {
            // For example, a height of 20 puts the line at y 10.
            val y = height * 0.5f
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        } else {
            val x = width * 0.5f
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
        }
    }

    fun setBgColor(@ColorInt bgColor: Int) {
        paint.color = bgColor
        invalidate()
    }


}
