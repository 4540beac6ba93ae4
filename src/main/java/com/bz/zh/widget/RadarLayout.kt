package com.bz.zh.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

/**
 * Description : 雷达扩散效果布局：子 View 之下画出从中心向外扩散、逐渐变淡的圆（或圆环）
 */
class RadarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var duration = 2000
    private var count = 3
    private var color = 0xFFFF949F.toInt()
    private var useRing = false
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    init {
        // A FrameLayout skips onDraw by default; without this no circles are drawn.
        setWillNotDraw(false)
        // Without children, wrap_content still leaves room for the circles.
        val minSize = (120 * resources.displayMetrics.density).toInt()
        minimumWidth = minSize
        minimumHeight = minSize
    }

    /** Time one circle takes to grow from the centre to the edge, in ms. */
    fun setDuration(duration: Int) {
        this.duration = duration
        // Takes effect on a running animation at once.
        animator?.duration = duration.toLong()
    }

    /** Number of circles visible at once, evenly spaced in time. */
    fun setCount(count: Int) {
        // At least 1, so a running radar always draws a circle.
        this.count = count.coerceAtLeast(1)
        invalidate()
    }

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    /** true draws rings (strokes), false filled circles. */
    fun setUseRing(useRing: Boolean) {
        this.useRing = useRing
        invalidate()
    }

    fun start() {
        // A second start while running keeps the current animation and its phase.
        if (animator?.isRunning == true) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@RadarLayout.duration.toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
        fraction = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before start() or after stop(), since both leave animator null when
        // idle.
        if (animator == null) return
        val cx = width / 2f
        val cy = height / 2f
        val maxRadius = minOf(width, height) / 2f
        paint.style = if (useRing) Paint.Style.STROKE else Paint.Style.FILL
        paint.strokeWidth = resources.displayMetrics.density * 2
        for (i in 0 until count) {
            // Each circle lags by i/count of a cycle, e.g. count 3 gives offsets 0, 1/3 and 2/3; %
            // 1f wraps them back to the centre.
            val f = (fraction + i.toFloat() / count) % 1f
            // Set again for each circle because the alpha below replaces the colour's own alpha.
            paint.color = color
            // Alpha falls linearly from 255 at the centre to 0 at the edge.
            paint.alpha = ((1f - f) * ALPHA_MAX).toInt()
            canvas.drawCircle(cx, cy, maxRadius * f, paint)
        }
    }

    override fun onDetachedFromWindow() {
        // The animator repeats forever, so it is stopped here to end the invalidations.
        stop()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val ALPHA_MAX = 255
    }
}
