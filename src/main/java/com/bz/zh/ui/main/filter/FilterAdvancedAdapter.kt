/*
 * Renders a grid of selectable filter chips from a list of FilterPropertyData, styling each cell
 * from its selected flag and its dataTag badge. The adapter never changes selection on tap itself:
 * owners listen for child clicks on tv_text, flip the flags and redraw. clearSelection resets
 * every flag and redraws, and the price watchers call it when typed text departs from a preset.
 */
package com.bz.zh.ui.main.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.vo.FilterPropertyData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FilterAdvancedAdapter(layoutResId: Int, data: ArrayList<FilterPropertyData>) :
    BaseQuickAdapter<FilterPropertyData, BaseViewHolder>(layoutResId, data) {

    init {
        // Registering tv_text is what makes the item-child-click listeners set in
        // FilterItemAdapter fire; without it taps on the label are not reported.
        addChildClickViewIds(R.id.tv_text)
    }

    // Shows at most 24 items
    override fun getItemCount(): Int {
        // For example, 30 entries show 24 and 5 entries show 5; entries past index 23 stay in data
        // and are still reset by clearSelection.
        return 24.coerceAtMost(data.size)
    }

    fun clearSelection() {
        data.forEach {
            it.selected = false
        }

        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FilterPropertyData) {
        val tvName = holder.getView<TextView>(R.id.tv_text)
        tvName.text = item.data_name
        val tvLabel = holder.getView<ImageView>(R.id.tv_label)
        // Both branches pick the same badge rule with different colours and drawables: dataTag 0
        // hides the badge, 1 and 2 choose an image, and any other tag leaves the badge visible
        // without setting an image here.
        if (item.selected) {
            tvName.setTextColor(getColorValue(context, R.color.color_df_text_filter_label))
            tvName.setBackgroundResource(R.drawable.bg_item_filter_label_select)
            if (item.dataTag == 0) {
                tvLabel.setVisibility(View.GONE)
            } else {
                tvLabel.setVisibility(View.VISIBLE)
                if (item.dataTag == 1) {
                    tvLabel.setImageResource(R.drawable.ic_filter_item_label3)
                } else if (item.dataTag == 2) {
                    tvLabel.setImageResource(R.drawable.ic_filter_item_label2)
                }
            }
        } else {
            tvName.setTextColor(getColorValue(context, R.color.color_df_text_filter_unselect))
            tvName.setBackgroundResource(R.drawable.bg_item_filter_label_unselect)
            if (item.dataTag == 0) {
                tvLabel.setVisibility(View.GONE)
            } else {
                tvLabel.setVisibility(View.VISIBLE)
                if (item.dataTag == 1) {
                    tvLabel.setImageResource(R.drawable.ic_filter_item_label4)
                } else if (item.dataTag == 2) {
                    tvLabel.setImageResource(R.drawable.ic_filter_item_label1)
                }
            }
        }

    }
}
