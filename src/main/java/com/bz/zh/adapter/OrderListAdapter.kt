/*
 * Shows the order list with two row types. Type 1 holds a horizontal nested list of often-hired
 * accounts. Every other type is a full order card whose status text, colors and buttons depend on
 * orderStatus. Tapping an often-hired account first runs the callback from setClickCallback, then
 * opens AccountDetailDialog through the activity's fragment manager. Card taps, the pay button and
 * tv_ts reach the host as child clicks.
 */
package com.bz.zh.adapter

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.extension.nullToZeroInt
import com.bz.zh.ui.order.AccountDetailDialog
import com.bz.zh.vo.OrderVO
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * fragmentActivity is used only to reach supportFragmentManager when the account dialog opens.
 */
class OrderListAdapter(private val fragmentActivity: FragmentActivity, data: ArrayList<OrderVO>) :
    BaseMultiItemQuickAdapter<OrderVO, BaseViewHolder>(data), LoadMoreModule {

    init {
        // convert treats every type other than 1 as a card bound to the type 0 layout.
        this.addItemType(0, R.layout.item_order_list)
        this.addItemType(1, R.layout.item_order_often_hire)
        addChildClickViewIds(R.id.ll_item_root, R.id.tv_order_pay, R.id.tv_ts)
    }

    /**
     * Null until setClickCallback is called. While it is null, a tap on an often-hired account
     * only opens the dialog.
     */
    private var clickCallback: (() -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: OrderVO) {
        when (item.itemType) {
            1 -> {
                // Horizontal row of often-hired accounts
                item.oftenHire?.apply {
                    // If oftenHire is null, the row is left unbound. Each bind builds a new layout
                    // manager and child adapter around the item's list. Inside apply, this is that
                    // list, so the click position indexes it directly to get hid.
                    val rv = holder.getView<RecyclerView>(R.id.rv_often_hire)
                    rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    val oftenHire = OrderOftenHireAdapter(this)
                    rv.adapter = oftenHire
                    oftenHire.setOnItemClickListener { adapter, view, position ->
                        clickCallback?.invoke()

                        AccountDetailDialog.newInstance(
                            id = this[position].hid, pageSource = "order_list_often_hire",
                            clickPosition = position
                        ).showDialog(fragmentActivity.supportFragmentManager)
                    }
                }
            }
            else -> {
                holder.getView<ImageView>(R.id.iv_account_logo).loadImage(context, item.imgurl, 8)

                // For the login label, shfs 3 selects the first text, and any other value, such as
                // 0, selects the second.
                holder.setText(R.id.tv_order_no, "订单号：" + item.id).setText(R.id.tv_act_no, "货架号：" + item.actId)
                    .setText(R.id.tv_account_title, item.pn)
                    .setText(
                        R.id.tv_account_tag,
                        "${item.gameName}/${item.gameZoneName}/" + (if (item.shfs == 3) "快速上号登录" else "明文密码登录")
                    )
                    .setText(R.id.tv_account_role, "角色名：" + item.jsm).setText(R.id.tv_total_money, "¥ " + item.pm)
                    .setText(R.id.tv_time, "下单时间：" + item.stimer)
                    .setText(R.id.tv_rent_h, "租赁时长：" + item.rentHours + "小时")

                // Status 0 takes this branch only when orderStart is 1; with any other orderStart
                // it falls to the final else. Every branch sets tv_ts, tv_order_pay,
                // ll_return_money and the status color, because recycled holders keep whatever the
                // previous order left.
                if (item.orderStatus == 0 && item.orderStart == 1) {
                    holder.setVisible(R.id.tv_order_pay, true).setGone(R.id.ll_return_money, true)
                        .setEnabled(R.id.tv_order_pay, true).setText(R.id.tv_order_pay, "我要续租")
                        .setGone(R.id.tv_ts, true)

                    // A null helperStatus becomes 0 and lands in else, which shows statusMap in
                    // gray with the button visible.
                    when (item.helperStatus.nullToZeroInt()) {
                        // Helper status 1 hides the button again right after the line above made
                        // it visible, so this order offers no action.
                        1 -> {
                            holder.setText(R.id.tv_status, "等待协助")
                                .setTextColor(R.id.tv_status, context.getColorValue(R.color.color_df_theme_primary))
                                .setGone(R.id.tv_order_pay, true)
                        }
                        2 -> {
                            holder.setTextColor(R.id.tv_status, context.getColorValue(R.color.color_df_gray_level1))
                                .setText(R.id.tv_status, "协助完成")
                                .setVisible(R.id.tv_order_pay, true)
                        }
                        else -> {
                            holder.setTextColor(R.id.tv_status, context.getColorValue(R.color.color_df_gray_level1))
                                .setText(R.id.tv_status, item.statusMap.nullToEmpty())
                                .setVisible(R.id.tv_order_pay, true)
                        }
                    }
                } else if (item.orderStatus == 1) {
                    holder.setText(R.id.tv_status, item.statusMap)
                        .setTextColor(R.id.tv_status, context.getColorValue(R.color.color_df_theme_primary)).setGone(R.id.tv_ts, true)
                        .setEnabled(R.id.tv_order_pay, false).setGone(R.id.tv_order_pay, true)
                        .setGone(R.id.ll_return_money, true)
                } else if (item.orderStatus == 2) {
                    holder.setText(R.id.tv_status, item.statusMap)
                        .setTextColor(R.id.tv_status, context.getColorValue(R.color.color_df_gray_level1)).setGone(R.id.tv_ts, true)
                        .setVisible(R.id.tv_order_pay, true)
                        .setEnabled(R.id.tv_order_pay, true)
                        .setText(R.id.tv_order_pay, "再来一单")
                        .setGone(R.id.ll_return_money, true)
                } else if (item.orderStatus == 3) {
                    // Status 3 is the only branch that shows tv_ts. It also shows the refund row,
                    // so a return_money of 12.5 appears as "¥ 12.5".
                    holder.setText(R.id.tv_status, item.statusMap)
                        .setTextColor(R.id.tv_status, context.getColorValue(R.color.color_df_gray_level1)).setVisible(R.id.tv_ts, true)
                        .setVisible(R.id.tv_order_pay, true)
                        .setEnabled(R.id.tv_order_pay, true)
                        .setText(R.id.tv_order_pay, "重新下单")
                        .setVisible(R.id.ll_return_money, true)
                        .setText(R.id.tv_return_money, "¥ ${item.return_money}")
                } else {
                    // Any other status, such as 4, hides the button but still shows the refund
                    // amount.
                    holder.setText(R.id.tv_status, item.statusMap)
                        .setTextColor(R.id.tv_status, context.getColorValue(R.color.color_df_theme_primary)).setGone(R.id.tv_ts, true)
                        .setEnabled(R.id.tv_order_pay, false).setGone(R.id.tv_order_pay, true)
                        .setVisible(R.id.ll_return_money, true)
                        .setText(R.id.tv_return_money, "¥ ${item.return_money}")
                }
            }
        }
    }

    /**
     * Replaces any earlier callback, and passing null removes it.
     */
    fun setClickCallback(callback: (() -> Unit)?) {
        this.clickCallback = callback
    }
}
