/*
 * Renders rent-and-give hours as HTML so that both numbers and their 小时 unit appear in #FF4949.
 * For example, rent 2 and give 1 read 租 2小时 送 1小时.
 */
package com.bz.zh.adapter

import android.text.Html
import com.bz.zh.R
import com.bz.zh.vo.RentGiveVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RentGiveAdapter protected constructor() : BaseQuickAdapter<RentGiveVO, BaseViewHolder>(0, null),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: RentGiveVO) {
        holder.setText(
            R.id.tv_rent_give,
            Html.fromHtml("租 <font color=\"#FF4949\">${item.rent}小时</font> 送 <font color=\"#FF4949\">${item.give}小时</font>")
        )
    }
}
