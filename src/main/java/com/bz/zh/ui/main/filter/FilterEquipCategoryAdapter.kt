/*
 * Lists equipment categories, highlighting selected rows with a white background rounded on two
 * corners, a visible tag and larger bold text, and others with a flat grey background and smaller
 * plain text. selectSingle marks only the given position as selected and redraws everything, so
 * convert restyles every row from its flag.
 */
package com.bz.zh.ui.main.filter

import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.FilterPropertyData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLFrameLayout

class FilterEquipCategoryAdapter :
    BaseQuickAdapter<FilterPropertyData, BaseViewHolder>(R.layout.rent_rv_item_filter_equip_category) {
    override fun convert(holder: BaseViewHolder, item: FilterPropertyData) {
        holder.setText(R.id.tv_label, nullToEmpty(item.data_name))
        val label = holder.getView<TextView>(R.id.tv_label)
        val chooseBackground = holder.getView<BLFrameLayout>(R.id.v_choose_bg)
        if (item.selected) {
            holder.setGone(R.id.bl_tag, false)
            // Two of the four corners get a dp10 radius and the other two stay square.
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(
                    getDimensionFloat(context, R.dimen.dp10),
                    0f,
                    getDimensionFloat(context, R.dimen.dp10),
                    0f
                )
                .setSolidColor(getColorValue(context, R.color.color_df_white))
                .build()
            chooseBackground.background = drawable
            // Size and boldness are set in both branches because holders are recycled; skipping
            // the reset would carry a selected row's bold text onto an unselected one.
            label.textSize = 14f
            label.paint.isFakeBoldText = true
        } else {
            holder.setGone(R.id.bl_tag, true)
            val drawable = DrawableCreator.Builder()
                .setCornersRadius(0f)
                .setSolidColor(getColorValue(context, R.color.color_df_f4f6f9))
                .build()
            chooseBackground.background = drawable
            label.textSize = 12f
            label.paint.isFakeBoldText = false
        }
    }

    /**
     * Returns false only for an empty list; any position outside the indices, such as -1, clears
     * every selection and still returns true.
     */
    fun selectSingle(position: Int): Boolean {
        if (data.isEmpty()) return false
        for (i in data.indices) {
            data[i].selected = (i == position)
        }
        notifyDataSetChanged()
        return true
    }
}
