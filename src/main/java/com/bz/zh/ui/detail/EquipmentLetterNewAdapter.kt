/*
 * Binds equipment entries into a sectioned list. Header rows show a formatted first letter. Item
 * rows show a name, an image, an optional count badge and, for skin rows, a coloured frame. Each
 * item row's layout is chosen by its itemType value of 1, 2 or 3, as registered in init.
 */
package com.bz.zh.ui.detail

import android.widget.ImageView
import com.bz.zh.R
import com.bz.zh.extension.formatLetter
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.toIntSafe
import com.bz.zh.vo.EquipmentVO
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EquipmentLetterNewAdapter(private val type: Int) : BaseSectionQuickAdapter<EquipmentVO, BaseViewHolder>(R.layout.item_equipment_letter_header, mutableListOf()) {

    /**
     * Type values for which the count badge stays hidden, whatever gd_num holds.
     */
    private val EQUIPMENT_IDS = arrayOf(683, 446, 11)

    init {
        addItemType(1, R.layout.item_show_equipment_child1)
        addItemType(2, R.layout.item_show_equipment_child2) //皮肤
        addItemType(3, R.layout.item_show_equipment_child)
    }

    override fun convert(holder: BaseViewHolder, item: EquipmentVO) {
        holder.setText(R.id.tv_name, item.data_name)
        holder.getView<ImageView>(R.id.image).loadImage(context, item.data_img, 10)

        // The badge shows only for a positive count. For example, gd_num "3" gives "x3", while a
        // zero or negative count hides it.
        if (item.gd_num.toIntSafe() > 0 && !EQUIPMENT_IDS.contains(type)) {
            holder.setVisible(R.id.tv_gd_num, true)
                .setText(R.id.tv_gd_num, "x${item.gd_num.toIntSafe()}")
        } else {
            holder.setVisible(R.id.tv_gd_num, false)
        }

        if (item.itemType == 2) {
            val ivItemBg = holder.getView<ImageView>(R.id.iv_itemBg)
            if (!item.drawableBg.isNullOrEmpty()) {
                // Known colours set a large skin frame. Any other value clears the frame.
                when (item.drawableBg) {
                    "pink" -> ivItemBg.setImageResource(R.drawable.ic_pi_fu_bg_pink_big)
                    "purple" -> ivItemBg.setImageResource(R.drawable.ic_pi_fu_bg_purple_big)
                    "gold" -> ivItemBg.setImageResource(R.drawable.ic_pi_fu_bg_gold_big)
                    else -> {
                        // Both the background and the image are cleared so that a reused view does
                        // not keep a frame from an earlier row.
                        ivItemBg.background = null
                        ivItemBg.setImageDrawable(null)
                    }
                }
            } else {
                ivItemBg.background = null
                ivItemBg.setImageDrawable(null)
            }
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: EquipmentVO) {
        helper.setText(R.id.tv_first_letter, formatLetter(item.first_letter))
    }
}
