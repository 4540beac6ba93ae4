/*
 * Draws a whole string with a horizontal linear gradient by replacing its text with a span that
 * paints the glyphs itself. applyGradient resolves two color resources, covers the full text with
 * one span and sets it on the TextView. getSize measures the covered text and stores the width
 * that draw then uses as the gradient's length, so getSize has to run before draw. The gradient
 * goes from endColor at x 0 to startColor at textWidth and is clamped past either end.
 */
package com.bz.zh.widget

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ReplacementSpan
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

class GradientSpan(
    @param:ColorInt @field:ColorInt private val startColor: Int,
    @param:ColorInt @field:ColorInt private val endColor: Int
) : ReplacementSpan() {

    /**
     * Written by getSize and read by draw; it stays 0 until the span has been measured.
     */
    private var textWidth = 0

    companion object {
        @JvmStatic
        fun applyGradient(
            textView: TextView, text: String, @ColorRes startColor: Int,
            @ColorRes endColor: Int
        ) {
            // Empty text returns early and leaves the TextView's current text as it is.
            if (text.isEmpty()) {
                return
            }
            val spannable = SpannableString(text)
            val resources = textView.context.resources
            spannable.setSpan(
                GradientSpan(resources.getColor(startColor), resources.getColor(endColor)),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.text = spannable
        }
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        paint.shader = LinearGradient(
            0F, 0F, 1F*textWidth, 0F,
            endColor, startColor, Shader.TileMode.CLAMP
        )
        // Null text is drawn as an empty string.
        canvas.drawText(text?: "", start, end, x, 1F*y, paint)
    }

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fmi: Paint.FontMetricsInt?
    ): Int {
        textWidth = Math.round(paint.measureText(text, start, end))
        val p = paint.fontMetricsInt
        // Copying the paint's own metrics keeps the line height the same as for plain text.
        if (fmi != null) {
            fmi.top = p.top
            fmi.ascent = p.ascent
            fmi.descent = p.descent
            fmi.bottom = p.bottom
        }
        return textWidth

    }

}
