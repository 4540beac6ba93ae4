/*
 * Shows red packets with the amount rounded half up to one decimal place, the memo as the type and
 * expire_time as the date.
 */
package com.bz.zh.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.bz.zh.R
import com.bz.zh.vo.RedPackageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.math.BigDecimal

class RedPackageAdapter(data: ArrayList<RedPackageBean>) :
    BaseQuickAdapter<RedPackageBean, BaseViewHolder>(R.layout.item_red_package, data) {

    override fun convert(holder: BaseViewHolder, item: RedPackageBean) {
        val decimal = BigDecimal(item.money)
        val format = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString()
        val spannableString = SpannableString(format)
        // setScale(1) always leaves a dot, so the span covers only the integer part. For example,
        // money 12.36 formats to "12.4", and "12" is drawn at 20dp while ".4" keeps the layout's
        // size.
        spannableString.setSpan(AbsoluteSizeSpan(20, true), 0, format.indexOf("."), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        holder.setText(R.id.tv_money, spannableString).setText(R.id.tv_type, item.memo)
            .setText(R.id.tv_date, item.expire_time)
    }
}
