/*
 * Puts spacing below every item of a vertical list, and above the first item when showTopEdge is
 * set.
 */
package com.bz.zh.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VerticalLineDecoration(
    private val showTopEdge: Boolean,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Position 0 is the only item that can get a top gap.
        if (position == 0) {
            if (showTopEdge) {
                outRect.top = spacing
            }
        }
        // The last item gets this too, leaving a trailing gap.
        outRect.bottom = spacing
    }
}
