/*
 * Adds rightSpace after every item of a horizontal list, and adds leftSpace before the first item
 * only when leftSpace is positive.
 */
package com.bz.zh.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpaceDecoration(
    private val leftSpace: Int = 0,
    private val rightSpace: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // A zero or negative leftSpace leaves the left inset at the 0 set by the base call.
        if (position == 0) {
            if (leftSpace > 0) {
                outRect.left = leftSpace
            }
        }
        // The last item gets this too, so the list ends with a trailing gap.
        outRect.right = rightSpace
    }
}
