/*
 * Binds each red-packet package row: the amount is styled through styleDecimalSize with size 13,
 * followed by a usage-threshold line and a validity line in days.
 */
package com.bz.zh.ui.order

import com.bz.zh.R
import com.bz.zh.extension.styleDecimalSize
import com.bz.zh.vo.EnvInfoChildVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 红包套餐列表适配器
 */
class OrderRPSetMealAdapter(data: ArrayList<EnvInfoChildVO>) : BaseQuickAdapter<EnvInfoChildVO, BaseViewHolder>(R.layout.item_order_rp_set_meal, data) {
    override fun convert(holder: BaseViewHolder, item: EnvInfoChildVO) {
        // A use_limit of exactly "0" shows the no-threshold label, and any other value such as
        // "50" shows "50元可用".
        val moneyGoodsText = if (item.use_limit == "0") "无门槛" else "${item.use_limit}元可用"
        holder.setText(R.id.tv_rp_money, styleDecimalSize(item.money, 13))
        holder.setText(R.id.tv_remark1, moneyGoodsText)
            .setText(R.id.tv_remark2, "有效期：${item.expire}天")
    }
}
