/*
 * Shows equipment tiles, where each item's itemType selects one of three registered layouts. Each
 * tile shows the name and image, plus an "x<count>" badge for positive counts.
 */
package com.bz.zh.ui.detail

import android.widget.ImageView
import com.bz.zh.R
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.toIntOrDefault
import com.bz.zh.vo.EquipmentVO
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HotEquipmentShowAdapter :
    BaseMultiItemQuickAdapter<EquipmentVO, BaseViewHolder>(mutableListOf()) {
    /**
     * Game ids for which the count badge stays hidden even when gd_num is positive.
     */
    private val exclusionList = arrayOf(683, 446, 11)

    init {
        addItemType(1, R.layout.item_show_equipment_child1)
        addItemType(2, R.layout.item_show_equipment_child2)
        addItemType(3, R.layout.item_show_equipment_child)
    }

    override fun convert(holder: BaseViewHolder, item: EquipmentVO) {
        holder.setText(R.id.tv_name, item.data_name)
        holder.getView<ImageView>(R.id.image).loadImage(context, item.data_img, 10)
        // For example, gd_num "3" with game_id 5 shows "x3", while gd_num "0" or game_id 446 hides
        // the badge.
        if (item.gd_num.toIntOrDefault() > 0 && !exclusionList.contains(item.game_id)) {
            holder.setVisible(R.id.tv_gd_num, true).setText(R.id.tv_gd_num, "x${item.gd_num.toIntOrDefault()}")
        } else {
            holder.setGone(R.id.tv_gd_num, true)
        }
    }
}
