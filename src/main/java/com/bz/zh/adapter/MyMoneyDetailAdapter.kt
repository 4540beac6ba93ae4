/*
 * Binds one wallet transaction per row and colors the amount by sign: a jkx_money that contains a
 * minus sign gets color_df_text, and anything else, including an empty value, gets
 * color_df_theme_primary.
 */
package com.bz.zh.adapter

import android.text.TextUtils
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.MyMoneyDetailVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyMoneyDetailAdapter(data: ArrayList<MyMoneyDetailVO>) :
    BaseQuickAdapter<MyMoneyDetailVO, BaseViewHolder>(
        R.layout.item_my_money_detail, data
    ),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: MyMoneyDetailVO) {
        if (!TextUtils.isEmpty(item.jkx_money) && item.jkx_money.nullToEmpty().contains("-")) {
            holder.setTextColor(
                R.id.tv_money, context.getColorValue(R.color.color_df_text)
            )
        } else {
            holder.setTextColor(
                R.id.tv_money,
                context.getColorValue(R.color.color_df_theme_primary)
            )
        }
        // jkx_usermoney is shown with two decimals, so 3.456 becomes "3.46". String.format without
        // a locale uses the device default, which can print a comma as the decimal separator.
        holder.setText(R.id.tv_type, item.jkx_mc)
            .setText(R.id.tv_money, item.jkx_money)
            .setText(R.id.tv_time, item.jkx_tjtimer)
            .setText(
                R.id.tv_wallet,
                String.format("%.2f", item.jkx_usermoney)
            )
    }
}
