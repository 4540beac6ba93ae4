/*
 * Lists recharge offers and builds each row's tv_activity_msg from pay_money and give_money, using
 * their string form. For example, values printing as 100 and 20 read 充值100元送20红包.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.vo.RechargeActivityVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 充值活动列表
 */
class RechargeActivityAdapter(data: MutableList<RechargeActivityVO>) :
    BaseQuickAdapter<RechargeActivityVO, BaseViewHolder>(R.layout.item_recharge_activity, data) {

    override fun convert(holder: BaseViewHolder, item: RechargeActivityVO) {
        holder.setText(R.id.tv_activity_msg, "充值${item.pay_money}元送${item.give_money}红包")
    }

}
