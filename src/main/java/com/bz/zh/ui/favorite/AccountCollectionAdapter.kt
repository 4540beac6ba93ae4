/*
 * Shows either the coupon price or the regular price for a favorited account row, and builds a
 * short account-type and platform line for that row.
 */
package com.bz.zh.ui.favorite

import android.text.TextUtils
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.IndexGameListVO
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AccountCollectionAdapter : AccountCollectionParentAdapter() {


    override fun bindExtraInfo(holder: BaseViewHolder, item: IndexGameListVO) {
        // The fallback is -1.0, so any result below zero shows pmoney and hides the coupon label.
        // A coupon is printed with Double.toString, so 12 appears as "12.0".
        val intCoupon = doubleOrDefault(item.couponPrice, -1.0)
        if (intCoupon >= 0) {
            holder.setGone(R.id.text_coupon, false)
                    .setText(R.id.tv_rent_item_amount, intCoupon.toString())
        } else {
            holder.setGone(R.id.text_coupon, true)
                    .setText(R.id.tv_rent_item_amount, item.pmoney)
        }
        val tvIdInfo: TextView = holder.getView(R.id.text_id_info)
        val gameName = nullToEmpty(item.game_zone_name)
        val stringBuilder = StringBuilder()
        // QQ is tested before WeChat, so a zone name containing both becomes "QQ账号". Any other
        // non-empty name, such as "X", becomes "X账号".
        if (gameName.contains("QQ")) {
            stringBuilder.append("QQ账号")
        } else if (gameName.contains("微信")) {
            stringBuilder.append("微信账号")
        } else if (!TextUtils.isEmpty(gameName)) {
            stringBuilder.append(item.game_zone_name).append("账号")
        }
        // The slash is added only after a prefix. For example, a QQ zone on android gives
        // "QQ账号/安卓区服", and an empty zone on ios gives "iOS区服".
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.append("/")
        }
        if ("android" == item.yx) {
            stringBuilder.append("安卓区服")
        } else if ("ios" == item.yx) {
            stringBuilder.append("iOS区服")
        }
        tvIdInfo.text = stringBuilder.toString()
    }

}
