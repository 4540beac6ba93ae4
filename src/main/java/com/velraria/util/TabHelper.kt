/*
 * Builds a row of text tabs inside a LinearLayout and restyles it on click. setupTabs inflates one
 * TextView per title, tags it with its index and highlights selectedPos. Each click runs
 * onTabClick, which resets every child to the plain style, highlights the clicked tab with a
 * larger size, darker colour and bottom drawable, then reports its index and title to tabClick.
 * The first selection is styled but not reported.
 */
package com.velraria.util

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.bz.zh.R
import com.bz.zh.extension.getColorValue

object TabHelper {
    private fun clearCompoundDrawables(view: TextView) {
        view.setCompoundDrawablesWithIntrinsicBounds(
            null, null, null, null
        )
    }

    private fun onTabClick(
        layout: LinearLayout,
        context: Context,
        textview: TextView,
        tabClick: (Int, String) -> Unit,
        titles: Array<String>,
        position: Int,
        view: View
    ) {
        // Every child is cast to TextView, so the layout must hold only tabs; any other view
        // throws ClassCastException.
        layout.children.forEach {
            it as TextView
            clearCompoundDrawables(it)
            it.setTextColor(context.getColorValue(R.color.color_df_gray_level1))
            // getDimension already returns pixels, so the size is set in px units to avoid scaling
            // it a second time.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp15))
        }
        val dw = context.getDrawable(R.drawable.item_tab_down_bg)
        textview.setCompoundDrawablesWithIntrinsicBounds(
            null, null, null, dw
        )
        textview.setTextColor(context.getColorValue(R.color.color33333))
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp18))
        // Fires on every click, including a click on the tab that is already selected.
        tabClick(textview.tag as Int, titles[position])
    }

    fun setupTabs(
        layout: LinearLayout,
        selectedPos: Int = 0,
        context: Context,
        titles: Array<String>,
        tabClick: (Int, String) -> Unit
    ) {
        for (i in titles.indices) {
            val textView =
                LayoutInflater.from(context).inflate(R.layout.tab_item_view, null, false) as TextView
            textView.text = titles[i]
            val layoutParam = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            // Weight 1 on every tab splits the row's spare width evenly among them.
            layoutParam.weight = 1f
            // The tag is the index reported to tabClick; it matches the child position only if the
            // layout was empty before this call.
            textView.tag = i
            textView.layoutParams = layoutParam
            layout.addView(textView)
            textView.setOnClickListener {
                onTabClick(layout, context, textView, tabClick, titles, i, it)
            }
        }
        // selectedPos is a child index, so an out-of-range value or an empty titles array makes
        // getChildAt return null and the cast throws.
        val itemView = layout.getChildAt(selectedPos) as TextView
        itemView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp18)
        )
        itemView.setTextColor(context.getColorValue(R.color.color33333))
        val drawable = context.getDrawable(R.drawable.item_tab_down_bg)
        itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
    }
}
