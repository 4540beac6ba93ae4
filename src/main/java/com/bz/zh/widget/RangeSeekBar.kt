package com.bz.zh.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Description : 双滑块范围选择条，左右两个滑块分别选择最小值和最大值
 */
class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * onRangeChanged is only called for drags, so isFromUser is always true.
     */
    interface OnRangeChangedListener {
        fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean)
        fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean)
        fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean)
    }

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackHeight = 3 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val normalColor = Color.parseColor("#E5E5E5")
    private val selectedColor = Color.parseColor("#7078FF")

    private var minValue = 0f
    private var maxValue = 100f
    private var leftValue = 0f
    private var rightValue = 100f
    private var dragLeft: Boolean? = null
    private var listener: OnRangeChangedListener? = null

    fun setRange(min: Int, max: Int) {
        minValue = min.toFloat()
        // A max below min is raised to min, so the span is never negative; the current values are
        // clamped again.
        maxValue = maxOf(min, max).toFloat()
        // The values go through Int here, so fractional values from a drag are truncated, e.g.
        // 42.7 becomes 42.
        setValues(leftValue.toInt(), rightValue.toInt())
    }

    /** Both values are kept inside the range, left not above right. */
    fun setValues(left: Int, right: Int) {
        updateValues(left.toFloat(), right.toFloat(), false)
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener?) {
        this.listener = listener
    }

    private fun updateValues(left: Float, right: Float, fromUser: Boolean) {
        val l = left.coerceIn(minValue, maxValue)
        val r = right.coerceIn(minValue, maxValue)
        // Crossed values are swapped, e.g. (80, 20) becomes 20..80.
        leftValue = minOf(l, r)
        rightValue = maxOf(l, r)
        invalidate()
        // Only a drag reports: a recycled row sets its values before it gets its own listener.
        if (fromUser) listener?.onRangeChanged(this, leftValue, rightValue, true)
    }

    /**
     * The track ends are inset by the thumb radius so a thumb at min or max stays fully inside the
     * view.
     */
    private val trackStart get() = paddingLeft + thumbRadius
    private val trackEnd get() = width - paddingRight - thumbRadius

    private fun xOf(value: Float): Float {
        val span = maxValue - minValue
        // A zero span maps every value to the track start.
        val fraction = if (span <= 0f) 0f else (value - minValue) / span
        return trackStart + fraction * (trackEnd - trackStart)
    }

    private fun valueOf(x: Float): Float {
        val length = trackEnd - trackStart
        // Touches past either end clamp to min or max; before layout, when length is not positive,
        // every touch gives minValue.
        val fraction = if (length <= 0f) 0f else ((x - trackStart) / length).coerceIn(0f, 1f)
        return minValue + fraction * (maxValue - minValue)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height fits the thumb diameter, the padding and 2dp extra.
        val height = (thumbRadius * 2 + paddingTop + paddingBottom + 2 * density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val leftX = xOf(leftValue)
        val rightX = xOf(rightValue)
        trackPaint.strokeWidth = trackHeight
        trackPaint.color = normalColor
        canvas.drawLine(trackStart, cy, trackEnd, cy, trackPaint)
        trackPaint.color = selectedColor
        canvas.drawLine(leftX, cy, rightX, cy, trackPaint)
        for (x in floatArrayOf(leftX, rightX)) {
            thumbPaint.style = Paint.Style.FILL
            thumbPaint.color = Color.WHITE
            canvas.drawCircle(x, cy, thumbRadius - density, thumbPaint)
            thumbPaint.style = Paint.Style.STROKE
            thumbPaint.strokeWidth = density
            thumbPaint.color = selectedColor
            canvas.drawCircle(x, cy, thumbRadius - density, thumbPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer thumb is dragged; on a tie the one on the side of the touch.
                val leftDistance = abs(event.x - xOf(leftValue))
                val rightDistance = abs(event.x - xOf(rightValue))
                // When both thumbs sit at the same x, this lets a touch pull either one apart.
                val isLeft = if (leftDistance == rightDistance) event.x < xOf(leftValue) else leftDistance < rightDistance
                dragLeft = isLeft
                // Keeps a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this, isLeft)
                moveThumb(isLeft, event.x)
            }
            // A move without a preceding down on this view is ignored.
            MotionEvent.ACTION_MOVE -> dragLeft?.let { moveThumb(it, event.x) }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragLeft?.let { listener?.onStopTrackingTouch(this, it) }
                dragLeft = null
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Every event is consumed so this view keeps receiving the rest of the gesture.
        return true
    }

    private fun moveThumb(isLeft: Boolean, x: Float) {
        val value = valueOf(x)
        if (isLeft) {
            // A thumb stops at the other one instead of passing it.
            updateValues(minOf(value, rightValue), rightValue, true)
        } else {
            updateValues(leftValue, maxOf(value, leftValue), true)
        }
    }
}
