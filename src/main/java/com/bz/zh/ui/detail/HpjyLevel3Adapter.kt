/*
 * Binds one third-level equipment cell: its name, an image loaded through the loadImage extension,
 * and an optional frame overlay. The frame is chosen by matching drawableBg against three fixed
 * strings. The list passed to the constructor becomes the adapter's data.
 */
package com.bz.zh.ui.detail

import android.text.TextUtils
import android.widget.ImageView
import com.bz.zh.R
import com.bz.zh.extension.loadImage
import com.bz.zh.vo.EquipmentVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The given ArrayList is handed straight to BaseQuickAdapter as its data, so changes made to that
 * list elsewhere show up after a notify.
 */
class HpjyLevel3Adapter(list: ArrayList<EquipmentVO>) :
    BaseQuickAdapter<EquipmentVO, BaseViewHolder>(R.layout.item_show_equipment_hpjy_leve3, list) {

    override fun convert(holder: BaseViewHolder, item: EquipmentVO) {
        holder.setText(R.id.tv_name, item.data_name)
        val image = holder.getView<ImageView>(R.id.image)
        image.loadImage(context, item.data_img, 10)
        val ivItemBg = holder.getView<ImageView>(R.id.iv_itemBg)
        // Only "gold", "pink" and "purple" pick a frame image. A null, empty or any other value
        // clears the frame.
        if (!TextUtils.isEmpty(item.drawableBg)) {
            // The match is exact and case-sensitive, so "Gold" or " gold" falls to the else
            // branch.
            when (item.drawableBg) {
                "gold" -> {
                    ivItemBg.setImageResource(R.drawable.ic_pi_fu_bg_gold_big)
                }
                "pink" -> {
                    ivItemBg.setImageResource(R.drawable.ic_pi_fu_bg_pink_big)
                }
                "purple" -> {
                    ivItemBg.setImageResource(R.drawable.ic_pi_fu_bg_purple_big)
                }
                else -> {
                    // Both the background and the image are cleared so a recycled cell cannot keep
                    // the frame from a previous item.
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
