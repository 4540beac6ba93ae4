/*
 * Shows each appraisal tag string unchanged in tv_tag, one row per list entry, with no other state
 * or formatting.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RentAppraiseTagAdapter(data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_appraise_tag, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_tag, item)
    }
}
