/*
 * Shows time-limited red packets, each with its amount to one decimal place, a spending threshold
 * and a validity line. Taps on the use button go to the item-child click listener.
 */
package com.bz.zh.adapter

import android.view.View
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.styleDecimalSize
import com.velraria.util.StringUtil
import com.bz.zh.vo.RPTimeLimitVO
import java.util.ArrayList

//限时红包列表
class LimitRedPackageAdapter(list: ArrayList<RPTimeLimitVO>?) :
    com.chad.library.adapter.base.BaseQuickAdapter<RPTimeLimitVO, com.chad.library.adapter.base.viewholder.BaseViewHolder>(
        R.layout.dialog_limit_red_packet_item,
        list
    ) {

    init {
        addChildClickViewIds(R.id.tv_toUse)
    }

    override fun convert(holder: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: RPTimeLimitVO) {
        holder.getView<TextView>(R.id.tv_price).text = StringUtil.formatOneDecimal(item.money)?.styleDecimalSize(10)
        // A null, empty or "0" threshold is shown as no threshold; otherwise, for example, "100"
        // shows as 满100元可用.
        if (item.use_threshold.isNullOrEmpty() || "0" == item.use_threshold) {
            holder.setText(R.id.tv_use_threshold,"无门槛红包")
        } else {
            holder.setText(R.id.tv_use_threshold,"满${item.use_threshold}元可用")
        }
        val tvOuttime = holder.getView<TextView>(R.id.tv_outtime)
        // For default packets, `count_down` is shown in seconds, e.g. 45 becomes "45s". For other
        // packets it is divided by 86400, the number of seconds in a day, so 172800 gives 2 days.
        if (item.isDefault == 1) {
            tvOuttime.visibility = View.VISIBLE
            holder.setText(R.id.tv_outtime, "${item.count_down}s")
            holder.setText(R.id.tv_validPeriod,"有效期")
        } else {
            tvOuttime.visibility = View.GONE
            holder.setText(R.id.tv_validPeriod,"有效期${item.count_down / 86400}天")
        }
    }
}
