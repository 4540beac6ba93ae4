/*
 * Renders a paged list of red packets, styling each row by status: 0 means usable, 1 means used
 * and 2 means expired or voided. Only usable rows show the tv_use action, which is registered as a
 * child click. Used and expired rows share bindTypeStyle for their greyed-out styling. The balance
 * is split at the decimal point so the whole and fractional parts can be shown in separate views.
 */
package com.bz.zh.adapter

import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.vo.RedPacketVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator

class MainRedPacketListAdapter(data: ArrayList<RedPacketVO>) :
    BaseQuickAdapter<RedPacketVO, BaseViewHolder>(R.layout.item_red_packet_list, data),
    LoadMoreModule {

    /**
     * Registering tv_use sends the "use" button's taps to the adapter's child click listener.
     */
    init {
        addChildClickViewIds(R.id.tv_use)
    }

    override fun convert(holder: BaseViewHolder, vo: RedPacketVO) {
        holder.setText(R.id.tv_red_packet_desc, vo.memo)
        val status = vo.status
        // A status other than 0, 1 or 2 matches no branch, so the views it would set keep whatever
        // the recycled holder last showed.
        when (status) {
            0 -> {
                holder.setBackgroundResource(R.id.money_line, R.drawable.icon_red_pack_bg)
                holder.setVisible(R.id.tv_use, true)
                    .setGone(R.id.tv_un_use, true)
                    .setText(R.id.tv_use, if (vo.is_double_hb == 1) "翻倍使用" else "去使用")
                    .setEnabled(R.id.tv_use, true)
                bindStatusHint(holder, vo)
            }

            1 -> {
                holder.setBackgroundResource(R.id.money_line, R.drawable.icon_red_packet_bg_un)
                    .setGone(R.id.tv_use, true)
                    .setVisible(R.id.tv_un_use, true)
                    .setText(R.id.tv_un_use, "已使用")
                bindTypeStyle(holder, vo)
            }

            2 -> {
                holder.setBackgroundResource(R.id.money_line, R.drawable.icon_red_packet_bg_un)
                    .setGone(R.id.tv_use, true)
                    .setVisible(R.id.tv_un_use, true)
                // A status-2 row reads as voided when isActivation is 2, and as expired otherwise.
                if (vo.isActivation == 2) {
                    holder.setText(R.id.tv_un_use, "已作废")
                } else {
                    holder.setText(R.id.tv_un_use, "已过期")
                }
                bindTypeStyle(holder, vo)
            }
        }
        // The balance text is split at the dot into a whole part and a fractional part. For
        // example, "12.5" sets money1 to "12" and money2 to ".5", and text without a dot goes
        // entirely into money1, with money2 cleared.
        val money = vo.balance.toString()
        if (money.contains(".")) {
            try {
                val split = money.split('.')
                val money1 = split[0]
                val money2 = split[1]
                if (!TextUtils.isEmpty(money1)) {
                    holder.setText(R.id.tv_red_packet_money1, money1)
                }
                if (!TextUtils.isEmpty(money2)) {
                    holder.setText(R.id.tv_red_packet_money2, ".$money2")
                }
            } catch (e: Exception) {
                holder.setText(R.id.tv_red_packet_money1, money)
                    .setText(R.id.tv_red_packet_money2, "")
            }
        } else {
            holder.setText(R.id.tv_red_packet_money1, money)

                .setText(R.id.tv_red_packet_money2, "")

        }
        holder.setText(R.id.tv_red_packet_type, vo.type_str)
            .setText(R.id.tv_red_packet_endtime, "有效日期：${vo.outtime}")

    }

    private fun bindStatusHint(holder: BaseViewHolder, vo: RedPacketVO) {

    }

    /**
     * Applies the muted look used for spent rows: a grey-outlined rounded border, grey type and
     * expiry text, and the ll_line view shown.
     */
    private fun bindTypeStyle(holder: BaseViewHolder, vo: RedPacketVO) {
        val redLine = holder.getView<LinearLayout>(R.id.line_red_packet)
        redLine.background = DrawableCreator.Builder()
            .setCornersRadius(context.getDimensionFloat(R.dimen.dp8))
            .setStrokeWidth(context.getDimensionFloat(R.dimen.dp1))
            .setStrokeColor(context.getColorValue(R.color.color_df_vg_line))
            .build()
        holder.setTextColor(
            R.id.tv_red_packet_endtime,
            context.getColorValue(R.color.color_df_gray_level1)
        )
        holder.setVisible(R.id.ll_line, true)
        holder.setTextColor(
            R.id.tv_red_packet_type,
            context.getColorValue(R.color.color_df_gray_level1)
        )
        // Rows with show_type 1 get a left icon on the type label, and all other rows have their
        // compound drawables cleared.
        if (vo.show_type == 1) {
            val itemVipRedPacketLeftDrawable =
                ContextCompat.getDrawable(context, R.drawable.icon_meal_red_pack_tag_02)
            if (itemVipRedPacketLeftDrawable != null) {
                // setCompoundDrawables draws using the drawable's existing bounds, so the bounds
                // are set here from its minimum size.
                itemVipRedPacketLeftDrawable.setBounds(
                    0,
                    0,
                    itemVipRedPacketLeftDrawable.minimumWidth,
                    itemVipRedPacketLeftDrawable.minimumHeight
                )
            }
            holder.getView<TextView>(R.id.tv_red_packet_type)
                .setCompoundDrawables(itemVipRedPacketLeftDrawable, null, null, null)

        } else {
            holder.getView<TextView>(R.id.tv_red_packet_type)
                .setCompoundDrawables(null, null, null, null)
        }
    }
}
