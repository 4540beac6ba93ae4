/*
 * Binds one search result per row: it loads the item image with a corner value of 10 and renders
 * the name through Html.fromHtml. Every occurrence of the keyword in the name is wrapped in a
 * coloured font tag.
 */
package com.bz.zh.ui.detail

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.toStringOrEmpty
import com.bz.zh.vo.EquipmentVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EquipmentSearchAdapter(list: ArrayList<EquipmentVO>) :
    BaseQuickAdapter<EquipmentVO, BaseViewHolder>(R.layout.item_equipment_search, list) {
    /**
     * The activity sets this before setList; while it is null, convert binds neither the image nor
     * the name.
     */
    var keyword: String? = null

    override fun convert(holder: BaseViewHolder, item: EquipmentVO) {
        //将搜索关键字高亮显示
        keyword?.let { key ->
            val keys = "<font color='#F7472E'>$key</font>"
            holder.getView<ImageView>(R.id.item_imgpic).loadImage(context, item.data_img, 10)
            val name = item.data_name.toStringOrEmpty().replace(key, keys)
            holder.getView<TextView>(R.id.item_tv_name).text = Html.fromHtml(name)
        }
    }
}
