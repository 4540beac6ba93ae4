/*
 * Renders the account-store filter chips from each entry's `item_name` and `item_select` flag.
 * Selected chips get blue text on a light blue rounded fill; the rest get dark text on white.
 * `clearSelection` resets every flag and redraws the list; setting a selection is left to the
 * caller.
 */
package com.bz.zh.adapter

import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.vo.IndexGameFilterVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import java.util.ArrayList

//账号商店列表筛选Adapter
class MainGameAccountFilterAdapter(data: ArrayList<IndexGameFilterVO>) : BaseQuickAdapter<IndexGameFilterVO, BaseViewHolder>(R.layout.item_main_game_filter, data) {
    /**
     * 清除所有选中状态
     */
    fun clearSelection() {
        // Changes the flags on the shared `data` entries, so any holder of the same list objects
        // sees them cleared.
        for (filter in data) {
            filter.item_select = false
        }
        // Rebinds every row, because any number of chips may have changed.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: IndexGameFilterVO) {
        val tvFilter = holder.getView<TextView>(R.id.tv_filter)
        tvFilter.text = item.item_name
        // Both branches set the text color and background, so recycled chips never keep the other
        // state; both use the same dp7 corner radius.
        if (item.item_select) {
            tvFilter.setTextColor(context.getColorValue(R.color.color_df_5673f6))
            tvFilter.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Rectangle)
                .setSolidColor(context.getColorValue(R.color.color_df_e1e6ff))
                .setCornersRadius(context.getDimensionFloat(R.dimen.dp7))
                .build()
        } else {
            tvFilter.setTextColor(context.getColorValue(R.color.color33333))
            tvFilter.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Rectangle)
                .setSolidColor(context.getColorValue(R.color.color_white))
                .setCornersRadius(context.getDimensionFloat(R.dimen.dp7))
                .build()
        }
    }
}
