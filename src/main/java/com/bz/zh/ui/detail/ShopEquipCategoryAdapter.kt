/*
 * Binds each equipment category to a title row, showing dt_name and styling the row as selected or
 * not from isSelect. The adapter never changes isSelect itself, so the caller must set the flags
 * and refresh the list to move the highlight.
 */
package com.bz.zh.ui.detail

import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDrawableWithBounds
import com.bz.zh.vo.EquipmentVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * @desc 装备分类的适配器
 */
class ShopEquipCategoryAdapter :
    BaseQuickAdapter<EquipmentVO, BaseViewHolder>(R.layout.item_equipment_category) {

    override fun convert(holder: BaseViewHolder, item: EquipmentVO) {
        val tv = holder.getView<TextView>(R.id.tv_title)
        tv.text = item.dt_name
        // Both branches set the color and the background, so a reused row never keeps the styling
        // of an earlier item.
        if (item.isSelect) {
            holder.setTextColor(R.id.tv_title, getColorValue(context, R.color.color_df_white))
            tv.background = getDrawableWithBounds(context, R.drawable.bg_all_equip_title_select)
        } else {
            holder.setTextColor(R.id.tv_title, getColorValue(context, R.color.color_df_text))
            tv.background = getDrawableWithBounds(context, R.drawable.bg_all_equip_title_unselect)
        }
    }

}
