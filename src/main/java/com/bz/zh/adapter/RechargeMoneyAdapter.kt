/*
 * Shows recharge amounts as selectable items, each with pay_money after the ¥ sign. convert picks
 * the background and text color from each item's isSelect flag. clearSelection and
 * setSelectedPosition rewrite that flag on every item of the shared list and then redraw
 * everything.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.vo.ReChargeMoneyItemVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RechargeMoneyAdapter(data: MutableList<ReChargeMoneyItemVO>) :
    BaseQuickAdapter<ReChargeMoneyItemVO, BaseViewHolder>(R.layout.item_recharge_money, data) {

    override fun convert(holder: BaseViewHolder, item: ReChargeMoneyItemVO) {
        if (item.isSelect) {
            holder.setBackgroundResource(R.id.tv_money, R.drawable.money_item_bg_selected)
            holder.setTextColor(R.id.tv_money, context.getColorValue(R.color.color_df_white))
        } else {
            holder.setBackgroundResource(R.id.tv_money, R.drawable.bg_money_item_unselected)
            holder.setTextColor(R.id.tv_money, context.getColorValue(R.color.color_df_text))
        }
        holder.setText(R.id.tv_money, "\u00A5${item.pay_money}")
    }

    /**
     * Unselects every item, then redraws so all rows return to the unselected look.
     */
    fun clearSelection() {
        for (item in data) {
            item.isSelect = false
        }
        notifyDataSetChanged()
    }

    /**
     * Leaves exactly the item at that position selected. A position outside the list, such as -1,
     * leaves no item selected.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        for (i in data.indices) {
            data[i].isSelect = i == selectedPosition
        }
        notifyDataSetChanged()
    }
}
