/*
 * Shows a list of keyword strings in a BaseAdapter, with a view holder kept in each row's tag. The
 * row at selectedIndex is drawn in red and the others in grey. The first and last rows get white
 * backgrounds rounded on opposite pairs of corners. Changing the selection does not refresh the
 * list, so callers must notify the adapter after setSelectedIndex.
 */
package com.bz.zh.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.noober.background.drawable.DrawableCreator

class SearchKeyAdapter(private val context: Context, list: List<String>) : BaseAdapter() {

    private var keywords: List<String> = ArrayList()
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    private var selectedIndex = -1

    inner class SearchKeyViewHolder {
        var textView: TextView? = null
    }

    init {
        keywords = list
    }

    fun setSelectedIndex(i: Int) {
        this.selectedIndex = i
    }

    override fun getCount(): Int {
        return keywords.size
    }

    /**
     * This returns null for every position, so getItem cannot be used to recover a keyword.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var view = convertView
        val holder: SearchKeyViewHolder
        if (view == null) {
            view = View.inflate(context, R.layout.order_item_search_key, null)
            holder = SearchKeyViewHolder()
            holder.textView = view.findViewById<View>(R.id.tv_equipment_level1) as TextView
            holder.textView?.minEms = 5
            holder.textView?.setSingleLine()

            view.tag = holder
        } else {
            // A recycled row already carries its holder in the tag, so the TextView lookup runs
            // only when a row is inflated.
            holder = view.tag as SearchKeyViewHolder
        }

        holder.textView?.text = keywords[position]

        if (selectedIndex == position) {
            holder.textView?.setTextColor(context.resources.getColor(R.color.color_red_f6194f))
        } else {
            holder.textView?.setTextColor(context.resources.getColor(R.color.color_df_999999))
        }

        // With a single keyword the first-row branch wins, so the last-row corners are never
        // applied.
        if (position == 0) {
            view?.setBackgroundColor(Color.parseColor("#ededed"))
            holder.textView?.background =
                DrawableCreator.Builder().setSolidColor(getColorValue(context,R.color.color_df_white))
                    .setCornersRadius(
                        0f, 0f, dpToPx(context,5f).toFloat(), dpToPx(context,5f).toFloat()
                    )
                    .build()
        } else if (count == position + 1) {
            holder.textView?.background =
                DrawableCreator.Builder().setSolidColor(getColorValue(context,R.color.color_df_white))
                    .setCornersRadius(
                        dpToPx(context,5f).toFloat(), dpToPx(context,5f).toFloat(), 0f, 0f
                    )
                    .build()
        }

        return view
    }
}
