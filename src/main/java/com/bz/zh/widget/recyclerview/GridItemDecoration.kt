package com.bz.zh.widget.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Description : 网格/列表列间分隔：列与列之间留 horizontalSpan 宽的间隔，并以 color 填充
 *
 * A linear list counts as one row (horizontal) or one column (vertical). Without showLastLine the
 * last column gets no gap after it.
 */
class GridItemDecoration private constructor(
    private val horizontalSpan: Int,
    color: Int,
    private val showLastLine: Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Colour 0 (the Builder default when no colour is set) is fully transparent, and onDraw skips
     * drawing for it.
     */
    private val paint = Paint().apply { this.color = color }

    class Builder(private val context: Context) {
        private var horizontalSpan = 0
        private var color = 0
        private var showLastLine = true

        fun setColorResource(@ColorRes resId: Int): Builder {
            color = ContextCompat.getColor(context, resId)
            return this
        }

        /** Gap between columns. */
        fun setHorizontalSpan(@DimenRes resId: Int): Builder {
            horizontalSpan = context.resources.getDimensionPixelSize(resId)
            return this
        }

        fun setShowLastLine(show: Boolean): Builder {
            showLastLine = show
            return this
        }

        fun build() = GridItemDecoration(horizontalSpan, color, showLastLine)
    }

    /** Columns and rows of the layout: (spanCount, isVertical). */
    private fun layoutOf(parent: RecyclerView): Pair<Int, Boolean> = when (val lm = parent.layoutManager) {
        is GridLayoutManager -> lm.spanCount to (lm.orientation == RecyclerView.VERTICAL)
        is LinearLayoutManager -> 1 to (lm.orientation == RecyclerView.VERTICAL)
        else -> 1 to true
    }

    /**
     * Gives only a right offset. The item's column comes from its adapter position, so each item
     * is taken to fill one span.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // With no adapter the count is 0, and (0 - 1) / spanCount truncates to 0, so every
        // position counts as the last line.
        val itemCount = parent.adapter?.itemCount ?: 0
        val (spanCount, vertical) = layoutOf(parent)
        // First position of the last line, e.g. 7 items in 3 spans: 6 / 3 * 3 = 6, so only
        // position 6 is in it.
        val lastLineStart = (itemCount - 1) / spanCount * spanCount
        // A line is a row of a vertical layout and a column of a horizontal one.
        val inLastLine = position >= lastLineStart
        // With 3 spans, positions 2, 5, 8… end their line.
        val lastInLine = position % spanCount == spanCount - 1
        // In a vertical grid the last column is the end of each row. In a horizontal one it is the
        // last line of items.
        val lastColumn = if (vertical) lastInLine else inLastLine
        if (!lastColumn || showLastLine) outRect.right = horizontalSpan
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (paint.color == 0) return
        // Allocated once per draw and reused for every child.
        val bounds = Rect()
        val offsets = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // This sums the offsets of every decoration on the child, not only this one.
            parent.layoutManager?.calculateItemDecorationsForChild(child, offsets)
            if (offsets.right > 0) {
                // Fills the strip on the right edge of the decorated bounds, as wide as the right
                // offset and as tall as the item.
                c.drawRect(bounds.right - offsets.right.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat(), paint)
            }
        }
    }
}
