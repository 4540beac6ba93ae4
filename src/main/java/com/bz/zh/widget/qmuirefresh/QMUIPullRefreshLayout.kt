package com.bz.zh.widget.qmuirefresh

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.NestedScrollingParent
import androidx.core.view.ViewCompat
import kotlin.math.abs

/**
 * Description : 下拉刷新布局（QMUI 下拉刷新的精简版）
 *
 * Holds one content view (the target) plus a refresh view. Pulling down while the target is at its
 * top moves the target down at half the finger speed; releasing past [totalDistance] starts the
 * refresh, releasing earlier springs back. The refresh view stands just above the target, at the
 * place given by the [OffsetCalculator].
 */
open class QMUIPullRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), NestedScrollingParent {

    /** The refresh view: follows the pull, plays while refreshing. */
    interface PullRefreshAction {
        fun onPull(offset: Int, total: Int, overPull: Int)
        fun onRefresh()
        fun onCancel()
        fun stop()
    }

    /** Where the refresh view stands for the current pull, as the distance still to pull. */
    interface OffsetCalculator {
        fun calculateOffset(
            headerHeight: Int, targetHeight: Int, offset: Int, totalDistance: Int,
            maxOverPullDistance: Int, currentOverPullOffset: Int
        ): Int
    }

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private val refreshView: View = CommonRefreshView(context)
    /**
     * CommonRefreshView must implement PullRefreshAction, or construction fails with
     * ClassCastException.
     */
    private val refreshAction: PullRefreshAction = refreshView as PullRefreshAction
    private var offsetCalculator: OffsetCalculator = RefreshOffsetCalculator()
    private var refreshListener: OnRefreshListener? = null
    private var target: View? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * The refresh threshold is the refresh view's height plus 15dp: a 120px view at density 3
     * gives 165px.
     */
    private val extraDistance = (15 * resources.displayMetrics.density).toInt()
    private var targetOffset = 0
    private var isRefreshing = false
    private var isDragging = false
    private var initialY = 0f
    private var lastY = 0f
    private var animator: ValueAnimator? = null

    /** Pull distance at which a release starts the refresh. */
    private val totalDistance: Int
        get() = refreshView.measuredHeight + extraDistance

    init {
        // The refresh view is child 0; the target is the first other child, and any further
        // children are neither measured nor laid out here.
        addView(refreshView)
        // Needed for getChildDrawingOrder to be called at all.
        isChildrenDrawingOrderEnabled = true
    }

    fun setRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    /** Ends the refresh: the refresh view stops and the target springs back to the top. */
    fun finishRefresh() {
        isRefreshing = false
        refreshAction.stop()
        animateOffsetTo(0)
    }

    /** Shows the refreshing state after [delay] ms and calls the listener, as a full pull would. */
    fun setToRefreshDirectly(delay: Long) {
        postDelayed({
            // Skipped if a refresh is already running by the time the delay ends.
            if (!isRefreshing) {
                // Before the first layout the refresh view is unmeasured and totalDistance would
                // be just the 15dp.
                measureRefreshViewIfNeeded()
                setTargetOffset(totalDistance)
                startRefresh()
            }
        }, delay)
    }

    private fun measureRefreshViewIfNeeded() {
        if (refreshView.measuredHeight == 0) {
            val lp = refreshView.layoutParams
            refreshView.measure(
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height)
            )
        }
    }

    private fun ensureTarget(): View? {
        if (target == null) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child != refreshView) {
                    target = child
                    break
                }
            }
        }
        return target
    }

    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int): Int {
        // The refresh view is drawn last so the target never covers it.
        val refreshIndex = indexOfChild(refreshView)
        // The last slot goes to the refresh view and slots from its index on shift up by one: with
        // 3 children and the refresh view at 0, slots 0, 1, 2 draw 1, 2, 0.
        return when {
            drawingPosition == childCount - 1 -> refreshIndex
            drawingPosition >= refreshIndex -> drawingPosition + 1
            else -> drawingPosition
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The target fills the padded inner area exactly; the refresh view keeps its own layout
        // params.
        ensureTarget()?.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth - paddingLeft - paddingRight, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
        )
        measureChild(refreshView, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = measuredWidth
        ensureTarget()?.let {
            // Laying out at targetOffset keeps a pull or refresh in place across a relayout.
            val top = paddingTop + targetOffset
            it.layout(paddingLeft, top, paddingLeft + it.measuredWidth, top + it.measuredHeight)
        }
        val refreshLeft = (width - refreshView.measuredWidth) / 2
        val refreshTop = refreshViewTop()
        refreshView.layout(
            refreshLeft, refreshTop,
            refreshLeft + refreshView.measuredWidth, refreshTop + refreshView.measuredHeight
        )
    }

    private fun refreshViewTop(): Int {
        val total = totalDistance
        val overPull = (targetOffset - total).coerceAtLeast(0)
        val remaining = offsetCalculator.calculateOffset(
            refreshView.measuredHeight, target?.measuredHeight ?: 0, targetOffset, total,
            Int.MAX_VALUE, overPull
        )
        // The calculator returns the distance still to pull. With total 165 and height 120,
        // remaining 165 puts the top at paddingTop - 120, just above the padding; remaining 0 puts
        // it at paddingTop + 45.
        return paddingTop + total - remaining - refreshView.measuredHeight
    }

    private fun setTargetOffset(offset: Int) {
        // Offsets never go negative. Views are shifted by the difference from their current top,
        // without a relayout.
        targetOffset = offset.coerceAtLeast(0)
        ensureTarget()?.let { ViewCompat.offsetTopAndBottom(it, paddingTop + targetOffset - it.top) }
        ViewCompat.offsetTopAndBottom(refreshView, refreshViewTop() - refreshView.top)
        // onPull gets the offset capped at the threshold and the excess as over-pull: offset 200
        // with total 165 gives (165, 165, 35). Nothing is reported while refreshing.
        if (!isRefreshing && targetOffset > 0) {
            val total = totalDistance
            refreshAction.onPull(targetOffset.coerceAtMost(total), total, (targetOffset - total).coerceAtLeast(0))
        }
        invalidate()
    }

    private fun animateOffsetTo(offset: Int, end: (() -> Unit)? = null) {
        // Cancelled first so two animations never drive targetOffset together.
        animator?.cancel()
        animator = ValueAnimator.ofInt(targetOffset, offset).apply {
            duration = 300
            // Every frame goes through setTargetOffset, so after finishRefresh clears isRefreshing
            // the spring back also reports onPull.
            addUpdateListener { setTargetOffset(it.animatedValue as Int) }
            if (end != null) {
                addListener(object : android.animation.AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: android.animation.Animator) = end()
                })
            }
            start()
        }
    }

    private fun startRefresh() {
        // Set before the callbacks, so a finishRefresh called from inside them clears it again.
        isRefreshing = true
        refreshAction.onRefresh()
        refreshListener?.onRefresh()
    }

    /** Called when the finger lifts: refresh past the threshold, spring back otherwise. */
    private fun finishPull() {
        // A release during a refresh returns to the threshold, not to 0.
        if (isRefreshing) {
            animateOffsetTo(totalDistance)
            return
        }
        if (targetOffset >= totalDistance) {
            // The animation starts before the listener runs, so a finishRefresh from inside
            // onRefresh cancels it and springs back to 0.
            animateOffsetTo(totalDistance)
            startRefresh()
        } else if (targetOffset > 0) {
            refreshAction.onCancel()
            animateOffsetTo(0)
        }
    }

    private fun canTargetScrollUp(): Boolean = ensureTarget()?.canScrollVertically(-1) ?: false

    /**
     * A 100px finger move moves the target 50px.
     */
    private fun moveBy(dy: Float) {
        // Half speed gives the pull its resistance.
        setTargetOffset(targetOffset + (dy / 2).toInt())
    }

    // A drag starts once the finger has passed the touch slop downwards, or either way while the
    // target is already pulled down.
    private fun startDragPastSlop(y: Float) {
        val dy = y - initialY
        if (!isDragging && (dy > touchSlop || (targetOffset > 0 && abs(dy) > touchSlop))) {
            isDragging = true
            lastY = y
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While the target can still scroll up, nothing is intercepted and the target scrolls as
        // usual.
        if (!isEnabled || canTargetScrollUp()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialY = ev.y
                lastY = ev.y
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> startDragPastSlop(ev.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isDragging = false
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the target.
        return isDragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialY = event.y
                lastY = event.y
                // DOWN is consumed so the later MOVE and UP events reach this layout.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!canTargetScrollUp()) startDragPastSlop(event.y)
                if (isDragging) {
                    // Upward moves shrink the offset, floored at 0 by setTargetOffset.
                    moveBy(event.y - lastY)
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    finishPull()
                }
            }
        }
        return true
    }

    // Nested scrolling: a RecyclerView target reports the pull through these.
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean =
        isEnabled && (nestedScrollAxes and ViewCompat.SCROLL_AXIS_VERTICAL) != 0

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        // The user is scrolling again, so a running spring back or snap stops where it is.
        animator?.cancel()
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Pushing up while the target is pulled down moves it back before the list scrolls.
        if (dy > 0 && targetOffset > 0 && !isRefreshing) {
            // consumed[1] tells the list how much was used: dy 30 with offset 20 consumes 20 and
            // the list scrolls 10. While refreshing, the list gets all of it.
            val move = minOf(dy, targetOffset)
            setTargetOffset(targetOffset - move)
            consumed[1] = move
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        // Negative unconsumed dy means the list is at its top and the pull continues; the rest
        // moves the target at half speed.
        if (dyUnconsumed < 0 && !canTargetScrollUp()) {
            moveBy(-dyUnconsumed.toFloat())
        }
    }

    override fun onStopNestedScroll(child: View) {
        // Runs after every nested scroll; with offset 0 and no refresh running it does nothing.
        finishPull()
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean = false

    /**
     * While pulled down the fling is swallowed, so the list does not fling under the header.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean = targetOffset > 0

    override fun getNestedScrollAxes(): Int = ViewCompat.SCROLL_AXIS_VERTICAL

    override fun onDetachedFromWindow() {
        // Cancelled so the update listener stops moving the views once detached.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
