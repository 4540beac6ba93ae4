/*
 * Binds one often-hired account inside the horizontal row nested in OrderListAdapter, showing its
 * image, how many times it was hired, its role name and its price.
 */
package com.bz.zh.adapter

import android.widget.ImageView
import com.bz.zh.R
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.extension.nullToZeroInt
import com.bz.zh.vo.OftenHireOrderVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class OrderOftenHireAdapter(data: ArrayList<OftenHireOrderVO>) :
    BaseQuickAdapter<OftenHireOrderVO, BaseViewHolder>(
        R.layout.item_order_often_hire_child, data
    ) {
    override fun convert(holder: BaseViewHolder, item: OftenHireOrderVO) {
        holder.getView<ImageView>(R.id.iv).loadImage(context, item.img, 8)
        // A null hire_num shows as 0 in the count text, and a null role_name shows as blank.
        holder.setText(R.id.tv_hire_num, "租过" + item.hire_num.nullToZeroInt() + "次").setText(R.id.tv_role_name, item.role_name.nullToEmpty())
            .setText(
                R.id.tv_price, "¥" + item.pmoney
            )
    }
}
