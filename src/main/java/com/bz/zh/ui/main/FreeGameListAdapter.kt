/*
 * Binds each row of the free game list: a cover image, the original hourly price struck through,
 * the title, and up to three activity tags in a nested three-column grid. The play button is
 * registered as a child click view, so the hosting screen gets that click through the adapter's
 * child-click callback.
 */
package com.bz.zh.ui.main

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.adapter.RentEquipmentTagAdapter
import com.bz.zh.extension.loadImage
import com.bz.zh.vo.IndexGameItemAttr
import com.bz.zh.vo.IndexGameListVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FreeGameListAdapter(list: ArrayList<IndexGameListVO>): BaseQuickAdapter<IndexGameListVO, BaseViewHolder>(R.layout.item_free_game_list,list){
    init {
        // Without this registration, taps on tv_zero_play would not reach any child-click listener
        // set on this adapter.
        addChildClickViewIds(R.id.tv_zero_play)
    }

    override fun convert(holder: BaseViewHolder, item: IndexGameListVO) {
        val image = holder.getView<ImageView>(R.id.iv_pic)
        image.loadImage(context,item.imgurl)

        val originPriceView = holder.getView<TextView>(R.id.tv_origin_price)
        originPriceView.text = "¥${item.pmoney}/时"
        // Assigning flags, rather than or-ing them in, leaves strike-through as the only paint
        // flag on this view.
        originPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        holder.setText(R.id.tv_title,item.pn)

        // 处理统一标签
        val tags: ArrayList<IndexGameItemAttr> = ArrayList()
        item.multiDimensionsLabelVO?.act_tag?.let { tagList ->
            if (tagList.isNotEmpty()) {
                tagList.forEachIndexed { index, indexGameItemAttr ->
                    // 展示3个
                    if (index <= 2) {
                        tags.add(indexGameItemAttr)
                    }
                }
            }
        }

        // 装备标签
        val equipTags = holder.getView<RecyclerView>(R.id.rv_equip_tags)
        if (!tags.isNullOrEmpty()) {
            equipTags.visibility = View.VISIBLE
            val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            equipTags.layoutManager = layoutManager
            val equipTagAdapter = RentEquipmentTagAdapter(tags)
            equipTags.adapter = equipTagAdapter
        } else {
            // Rows are recycled, so the adapter is detached and the grid hidden to stop a previous
            // row's tags from showing here.
            equipTags.adapter = null
            equipTags.visibility = View.GONE
        }
    }
}
