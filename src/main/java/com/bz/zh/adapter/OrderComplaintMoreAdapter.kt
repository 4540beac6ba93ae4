/*
 * Binds complaint handling records, each with an optional photo, leave message, status, platform
 * result and refund-progress link. The link's visibility comes from each item's localRefundProcess
 * flag. updateRefundProcess sets that flag in bulk, and convert only reads it. Taps on the photo
 * and the link arrive as child clicks.
 */
package com.bz.zh.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bz.zh.R
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.OrderAppealTimeoutVO
import com.bz.zh.vo.OrderComplaintVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderComplaintMoreAdapter(data: ArrayList<OrderComplaintVO>) :
    BaseQuickAdapter<OrderComplaintVO, BaseViewHolder>(
        R.layout.item_handle_info, data
    ), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.complaint_photo, R.id.tv_refund_process)
    }

    override fun convert(holder: BaseViewHolder, item: OrderComplaintVO) {
        holder.setText(R.id.handle_time, item.t)
        holder.setText(R.id.complaint_type, item.lx)

        // With no image URL the whole photo row is removed from the layout. Otherwise the row is
        // shown explicitly, because a recycled holder may still have it gone.
        if (item.imgurls.isNullOrEmpty()) {
            holder.setGone(R.id.ll_complaint_photo, true)
        } else {
            holder.setVisible(R.id.ll_complaint_photo, true)
            holder.getView<ImageView>(R.id.complaint_photo).loadImage(context, item.imgurls, 8)
        }

        holder.setText(R.id.complaint_leave_message, item.re)
            .setText(R.id.complaint_handle_status, item.ztMap)

        // The blank fallbacks here and below clear text that a recycled holder kept from the item
        // it showed before.
        if (item.platDealInfo != null && !TextUtils.isEmpty(item.platDealInfo?.jkx_sm)) {
            holder.setText(R.id.complaint_result, item.platDealInfo?.jkx_sm)
        } else {
            holder.setText(R.id.complaint_result, "")
        }
        if (!item.ly.isNullOrEmpty()) {
            holder.setText(R.id.complaint_handle_message, item.ly)
        } else {
            holder.setText(R.id.complaint_handle_message, "")
        }
        if (item.localRefundProcess) {
            holder.setVisible(R.id.tv_refund_process, true)
        } else {
            holder.setGone(R.id.tv_refund_process, true)
        }
    }

    /**
     * Sets the flag on every loaded item, then redraws the list. A non-null vo with a non-empty
     * ts_type forces row 0 off while the rest take isShow. A null vo or an empty ts_type gives
     * every row isShow.
     */
    fun updateRefundProcess(vo: OrderAppealTimeoutVO?, isShow: Boolean) {
        for ((index, item) in data.withIndex()) {
            if (vo != null) {
                // The first record never shows the refund progress once a complaint type is set
                if (vo.ts_type.nullToEmpty().isNotEmpty() && index == 0) {
                    item.localRefundProcess = false
                } else {
                    item.localRefundProcess = isShow
                }
            } else {
                item.localRefundProcess = isShow
            }
        }
        notifyDataSetChanged()
    }
}
