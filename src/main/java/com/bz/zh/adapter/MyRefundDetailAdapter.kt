/*
 * Binds each refund record's amount, status text, creation time and trade number into the row
 * layout, and LoadMoreModule supplies load-more paging.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.vo.MyRefundDetailVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyRefundDetailAdapter(data: ArrayList<MyRefundDetailVO>) :
    BaseQuickAdapter<MyRefundDetailVO, BaseViewHolder>(
        R.layout.item_my_refund_detail, data
    ),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MyRefundDetailVO) {
        // The values are set without formatting, so each string appears exactly as stored in the
        // item.
        holder.setText(R.id.tv_money, item.amount)
            .setText(R.id.tv_status, item.status_desc)
            .setText(R.id.tv_time, item.create_time)
            .setText(R.id.tv_trade_no, item.trade_no)
    }
}
