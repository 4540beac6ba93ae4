/*
 * Shows red packets from an SMS link with their money and memo, and decides from outtime how the
 * expiry is shown. An expiry less than a day away runs a countdown in the CountDownTimerWidget.
 * Any other outtime shows a fixed date in the row instead.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.extension.longOrZero
import com.velraria.util.DateUtil
import com.bz.zh.vo.SMSRPItemVO
import com.bz.zh.widget.CountDownTimerWidget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SMSLinkAdRpAdapter(data: ArrayList<SMSRPItemVO>) :
    BaseQuickAdapter<SMSRPItemVO, BaseViewHolder>(R.layout.item_sms_link_rp, data) {

    override fun convert(holder: BaseViewHolder, item: SMSRPItemVO) {
        holder.setText(R.id.tv_money, item.money)
            .setText(R.id.tv_rp_des, item.memo)
        // outtime is read as seconds, so it is scaled to milliseconds before the current time is
        // subtracted.
        val timeMs =
            item.outtime.longOrZero() * 1000 - System.currentTimeMillis()
        // Only a remaining time above zero and below 24 hours (86,400,000 ms) shows the countdown.
        // For example, an outtime two hours ahead gives about 7,200,000 ms and counts down.
        if (timeMs > 0 && timeMs < (24 * 3600 * 1000L)) {
            holder.setVisible(R.id.ll_rp_des2, true)
                .setGone(R.id.tv_rp_des1, true)
            holder.getView<CountDownTimerWidget>(R.id.ctw)
                .startCountdown(timeMs)
        } else {
            // Expired packets and packets more than a day away show the outtime date as yyyy-MM-dd
            // instead.
            holder.setGone(R.id.ll_rp_des2, true)
                .setVisible(R.id.tv_rp_des1, true)
                .setText(
                    R.id.tv_rp_des1,
                    "有效期至${
                        DateUtil.formatMillis(
                            item.outtime.longOrZero()
                                    * 1000,
                            "yyyy-MM-dd"
                        )
                    }"
                )
        }
    }

}
