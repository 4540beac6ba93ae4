/*
 * Shows the red packets that can be used on an order. convert fills each row from its RedPacketVO
 * and splits the balance across two text views. It then hands off to applyRedPacketStyle, whose
 * look depends on show_type. selectRedPacket changes isChecked on items of the shared data list
 * and then redraws the whole list, so the check icon drawn by convert follows that state. After a
 * tap, at most the tapped packet stays checked.
 */
package com.bz.zh.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.showToast
import com.bz.zh.vo.RedPacketVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator

/**
 * 订单可用红包列表
 */
class OrderUseableRedPacketAdapter(data: ArrayList<RedPacketVO>) :
    BaseQuickAdapter<RedPacketVO, BaseViewHolder>(R.layout.item_order_use_redpacket, data),
    LoadMoreModule {

    /**
     * Taps on the line_red_packet view reach the adapter's child-click listener rather than its
     * item-click listener.
     */
    init {
        addChildClickViewIds(R.id.line_red_packet)
    }

    override fun convert(holder: BaseViewHolder, item: RedPacketVO) {
        // Every bind sets the check icon in both states, because holders are recycled and would
        // otherwise keep the previous row's icon.
        if (item.isChecked) {
            holder.setBackgroundResource(R.id.iv_red_packet_check, R.drawable.icon_checked)
        } else {
            holder.setBackgroundResource(R.id.iv_red_packet_check, R.drawable.icon_unchecked)
        }
        // A null or empty memo removes the description view with GONE; any other memo is shown in
        // it.
        if (item.memo.isNullOrEmpty()) {
            holder.setGone(R.id.tv_red_packet_desc, true)
        } else {
            holder.setVisible(R.id.tv_red_packet_desc, true)
            holder.setText(R.id.tv_red_packet_desc, item.memo)
        }
        // The balance text is split at the dot so the integer part and the fractional part go to
        // two views. For example, "12.5" gives "12" and ".5".
        val strBalance = item.balance.toString()
        if (strBalance.contains(".")) {
            try {
                //使用String的split 方法把字符串截取为字符串列表
                val ss: List<String> = strBalance.split('.')
                val str1 = ss[0]
                val str2 = ss[1]
                if (!TextUtils.isEmpty(str1)) {
                    holder.setText(R.id.tv_red_packet_money1, str1)
                }
                if (!TextUtils.isEmpty(str2)) {
                    holder.setText(R.id.tv_red_packet_money2, ".$str2")
                }
            } catch (e: Exception) {
                // If splitting throws, the whole balance goes to the first view and the second
                // view is cleared.
                holder.setText(R.id.tv_red_packet_money1, strBalance)
                    .setText(R.id.tv_red_packet_money2, "")
            }
        } else {
            // Without a dot the whole text is the integer part, and the fractional view is
            // emptied.
            holder.setText(R.id.tv_red_packet_money1, strBalance)
                .setText(R.id.tv_red_packet_money2, "")
        }
        holder.setText(R.id.tv_red_packet_type, item.type_str)
            .setText(R.id.tv_red_packet_endtime, "有效日期：${item.outtime}")
        applyRedPacketStyle(holder, item)
    }

    /**
     * 应用红包样式
     */
    private fun applyRedPacketStyle(holder: BaseViewHolder, vo: RedPacketVO) {
        // show_type 1 picks the meal style, and any other value picks the default style. Both
        // branches set the same backgrounds, text colors, compound drawable and ll_line
        // visibility, so a recycled holder never keeps the other style.
        if (vo.show_type == 1) {
            // 点餐红包
            holder.setBackgroundResource(R.id.money_line, R.drawable.icon_red_pack_bg_meal)
            holder.setTextColor(R.id.tv_red_packet_desc, context.getColorValue(R.color.color_df_965449))
            holder.setTextColor(R.id.tv_red_packet_endtime, context.getColorValue(R.color.color_df_965449))
            holder.setBackgroundResource(R.id.line_red_packet, R.drawable.bg_red_package_2)
            holder.setTextColor(R.id.tv_red_packet_type, context.getColorValue(R.color.color_df_581d00))
            val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.icon_meal_red_pack_tag)
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // from its minimum size first. With zero bounds the icon would draw nothing.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.getView<TextView>(R.id.tv_red_packet_type)
                .setCompoundDrawables(drawable, null, null, null)
            // setVisible(false) makes ll_line INVISIBLE, so it still takes up its space.
            holder.setVisible(R.id.ll_line, false)
        } else {
            // 非点餐红包
            holder.setTextColor(R.id.tv_red_packet_desc, context.getColorValue(R.color.color_df_gray_level1))
            holder.setTextColor(R.id.tv_red_packet_endtime, context.getColorValue(R.color.color_df_gray_level1))
            holder.getView<LinearLayout>(R.id.line_red_packet).background = DrawableCreator.Builder()
                .setCornersRadius(context.getDimensionFloat(R.dimen.dp13))
                .setStrokeWidth(context.getDimensionFloat(R.dimen.dp1))
                .setCornersRadius(context.getDimensionFloat(R.dimen.dp5))
                .setStrokeColor(context.getColorValue(R.color.color_df_vg_line))
                .build()
            holder.setTextColor(R.id.tv_red_packet_type, context.getColorValue(R.color.color_df_text))
            holder.getView<TextView>(R.id.tv_red_packet_type)
                .setCompoundDrawables(null, null, null, null)
            holder.setBackgroundResource(R.id.money_line, R.drawable.icon_red_pack_bg)
            holder.setVisible(R.id.ll_line, true)
        }
    }

    /**
     * 选择红包
     */
    fun selectRedPacket(moneyBalance: Double, position: Int, selectVO: RedPacketVO) {
        // Walks every item. Only the item whose id and position both match the tapped one is
        // toggled, and all other items are unchecked, which leaves a single selection.
        for (i in data.indices) {
            if (selectVO.id == data[i].id && position == i) {
                data[i].isChecked = data[i].isChecked.not()
                if (data[i].isChecked) { // 红包是被选中的，显示租金多少元可用
                    // A packet with a nonzero rent_fee can only stay checked when moneyBalance
                    // reaches that fee. For example, rent_fee 20.0 with moneyBalance 15.0 undoes
                    // the check and shows the toast 满20.0元可用. An equal balance passes.
                    if (data[i].rent_fee != 0.0 && moneyBalance < data[i].rent_fee!!) {
                        data[i].isChecked = false
                        showToast("满${data[i].rent_fee}元可用")
                    }
                }
            } else {
                data[i].isChecked = false
            }
        }
        // A full refresh is needed because any row may have changed its check state.
        notifyDataSetChanged()
    }
}
