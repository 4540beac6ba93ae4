/*
 * Binds each RentGiveVO to a tag by writing 租, rent, 送 and give into tv_tag. For example, rent 3
 * and give 1 give the tag 租3送1.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.vo.RentGiveVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderRentGiveTagAdapter(data: ArrayList<RentGiveVO>) :
    BaseQuickAdapter<RentGiveVO, BaseViewHolder>(R.layout.item_rent_give_tag, data) {

    override fun convert(holder: BaseViewHolder, item: RentGiveVO) {
        holder.setText(R.id.tv_tag, "租" + "${item.rent}" + "送" + "${item.give}")
    }
}
