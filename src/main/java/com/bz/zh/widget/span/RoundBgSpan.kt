package com.bz.zh.widget.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Description : 圆角背景标签 Span：填充色、描边色与文字颜色，radius 为圆角像素
 */
class RoundBgSpan @JvmOverloads constructor(
    context: Context,
    private val bgColor: Int,
    private val strokeColor: Int,
    private val textColor: Int,
    private val radius: Int = (2 * context.resources.displayMetrics.density).toInt()
) : ReplacementSpan() {

    /**
     * One dp. The border takes this much on each side of the text.
     */
    private val strokeWidth = context.resources.displayMetrics.density
    private val rect = RectF()

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Copies the paint's own metrics so the span does not change the line height.
        if (fm != null) paint.getFontMetricsInt(fm)
        // Text width plus one stroke per side, e.g. 40 px text at density 2 gives 44.
        return (paint.measureText(text, start, end) + strokeWidth * 2).toInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        // The paint is shared with the rest of the text, so colour and style are restored at the
        // end.
        val oldColor = paint.color
        val oldStyle = paint.style
        val fm = paint.fontMetrics
        // Inset by half a stroke, since a stroke is centred on the edge. With stroke 2 and text 40
        // the rect is x+1..x+43, and the border covers x..x+44.
        rect.set(
            x + strokeWidth / 2, y + fm.ascent,
            x + paint.measureText(text, start, end) + strokeWidth * 1.5f, y + fm.descent
        )
        paint.style = Paint.Style.FILL
        paint.color = bgColor
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = strokeColor
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        paint.style = Paint.Style.FILL
        paint.color = textColor
        // Shifted one stroke width right so the text sits inside the border.
        canvas.drawText(text, start, end, x + strokeWidth, y.toFloat(), paint)
        paint.color = oldColor
        paint.style = oldStyle
    }
}
