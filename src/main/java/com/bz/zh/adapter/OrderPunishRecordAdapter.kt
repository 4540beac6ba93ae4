/*
 * Lists penalty records with a checkbox on each row and a countdown for records whose end_time is
 * positive. Selection lives in each item's isChecked flag. checkAll, toggleItem and uncheckAll
 * change it, redraw the rows and post the rounded sum of checked money to totalMoney, which
 * callers observe through getTotalMoney. checkedBids builds an id string from the same selection.
 */
package com.bz.zh.adapter

import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.bz.zh.R
import com.bz.zh.extension.doubleOrZero
import com.bz.zh.extension.loadCircleImage
import com.bz.zh.extension.longOrZero
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.OrderPunishVO
import com.bz.zh.widget.CountDownTimerWidget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.math.BigDecimal

class OrderPunishRecordAdapter :
    BaseQuickAdapter<OrderPunishVO, BaseViewHolder>(
        R.layout.item_order_punish
    ), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.ll_item_root, R.id.iv_check, R.id.iv_problem)
    }

    /**
     * Only this adapter posts to it. postValue delivers on the main thread later, so observers see
     * only the last of several quick updates.
     */
    private val totalMoney = MutableLiveData<Double>()

    override fun convert(holder: BaseViewHolder, item: OrderPunishVO) {
        holder.getView<ImageView>(R.id.iv_account_logo).loadCircleImage(context, item.img)
        holder.setText(R.id.tv_order, "订单号:${item.order_id}")
            .setText(R.id.tv_account_title, item.title.nullToEmpty())
            .setText(R.id.tv_order_time, "下单时间：${item.time.nullToEmpty()}")
            .setText(R.id.tv_order_pm, "${item.order_money.nullToEmpty()}元")
            .setText(R.id.tv_order_state, item.status.nullToEmpty())
            .setText(R.id.tv_punish_money, "${item.money}")

        // An end_time of 0 or below shows the overdue state at once.
        if (item.end_time.longOrZero() > 0) {
            showCountDown(holder, item)
        } else {
            showOverdue(holder)
        }

        if (item.isChecked) {
            holder.setImageResource(R.id.iv_check, R.drawable.icon_checked)
        } else {
            holder.setImageResource(R.id.iv_check, R.drawable.icon_unchecked)
        }
    }

    private fun showCountDown(holder: BaseViewHolder, vo: OrderPunishVO) {
        holder.setGone(R.id.tv_punish_state, true).setVisible(R.id.tv_ct_str, true).setVisible(R.id.ctw, true)
        val ctw = holder.getView<CountDownTimerWidget>(R.id.ctw)
        // end_time is multiplied by 1000 for the widget, so 90 becomes 90000. Each tick writes the
        // value divided by 1000 back into the item, so a later bind of the same item starts from
        // the latest tick instead of the first value.
        ctw.startCountdown(startTimeMillis = vo.end_time.longOrZero() * 1000, onTick = {
            vo.end_time = it / 1000
        }, onFinish = {
            holder.setVisible(R.id.tv_punish_state, true).setGone(R.id.tv_ct_str, true).setGone(R.id.ctw, true)
                .setText(R.id.tv_punish_state, "已逾期，处罚中")
        })
    }

    private fun showOverdue(holder: BaseViewHolder) {
        holder.setVisible(R.id.tv_punish_state, true).setGone(R.id.tv_ct_str, true).setGone(R.id.ctw, true)
            .setText(R.id.tv_punish_state, "已逾期，处罚中")
    }

    fun checkAll() {
        var total = 0.0
        for (item in data) {
            item.isChecked = true
            total += item.money.doubleOrZero()
        }
        // Rounding through BigDecimal removes float noise: 0.1 plus 0.2 sums to
        // 0.30000000000000004 and is posted as 0.3.
        totalMoney.postValue(BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        notifyDataSetChanged()
    }

    /**
     * position must be a valid data index. The total is summed again over all checked items
     * instead of being adjusted by one amount.
     */
    fun toggleItem(position: Int) {
        val item = data[position]
        item.isChecked = !item.isChecked
        notifyItemChanged(position)
        var total = 0.0
        for (vo in data) {
            if (vo.isChecked) {
                total += vo.money.doubleOrZero()
            }
        }
        totalMoney.postValue(BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
    }

    /**
     * Throws when data is empty, so call it only after items are loaded.
     */
    fun isFirstItemChecked(): Boolean {
        val firstItem = data[0]
        return firstItem.isChecked
    }

    fun getTotalMoney(): MutableLiveData<Double> {
        return totalMoney
    }

    /**
     * Checked items with an empty bid are skipped. Bids 12 and 15 give "12,15," with a trailing
     * comma, and no selection gives an empty string.
     */
    val checkedBids: String
        get() {
        var ids = ""
        for (item in data) {
            if (item.isChecked && item.bid.nullToEmpty().isNotEmpty()) {
                ids += "${item.bid},"
            }
        }
        return ids
    }

    /**
     * Posts 0.0 directly without summing, since nothing stays checked.
     */
    fun uncheckAll() {
        for (item in data) {
            item.isChecked = false
        }
        totalMoney.postValue(0.0)
        notifyDataSetChanged()
    }

}
