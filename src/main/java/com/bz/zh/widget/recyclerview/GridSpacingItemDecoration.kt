/*
 * Spaces grid items so that every column loses the same width. Each cell's left and right insets
 * are slices of spacing chosen by its column, and outer margins are optional.
 */
package com.bz.zh.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Taking the column from the position assumes each item spans exactly one column.
        val column = position % spanCount
        if (includeEdge) {
            // With edges, spanCount 3 and spacing 30 give left/right 30/10, 20/20 and 10/30, so
            // each cell loses 40 and every gap is 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // With edges, the first row gets top spacing and every row gets bottom spacing;
            // without edges, only rows after the first get a gap above.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // Without edges, the same numbers give 0/20, 10/10 and 20/0: gaps of 30 between
            // columns and none at the sides.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
