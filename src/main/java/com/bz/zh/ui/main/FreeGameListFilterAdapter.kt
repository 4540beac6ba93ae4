/*
 * Renders game-server filter chips, with the selected chip filled purple with white text and the
 * others white. Selection lives in each item's selectFlag. selectServer sets exactly one flag by
 * index and redraws the whole list, and getSelectedServer reads back the first flagged item.
 */
package com.bz.zh.ui.main

import android.graphics.Color
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.vo.FreePlayGameServerVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator

class FreeGameListFilterAdapter(list: ArrayList<FreePlayGameServerVO>): BaseQuickAdapter<FreePlayGameServerVO, BaseViewHolder>(R.layout.item_free_game_list_filter,list){

    override fun convert(holder: BaseViewHolder, item: FreePlayGameServerVO) {
        val filterView = holder.getView<TextView>(R.id.tv_filter)

        filterView.text = item.server_name

        // Both branches set text color and background, because recycled views would otherwise keep
        // the look of a previously bound server.
        if (item.selectFlag) {
            filterView.setTextColor(context.getColorValue(R.color.color_df_white))

            val selectD = DrawableCreator.Builder().apply {
                setShape(DrawableCreator.Shape.Rectangle)
                setCornersRadius(context.getDimensionFloat(R.dimen.dp7))
                setSolidColor(Color.parseColor("#8E4BFF"))
            }.build()
            filterView.background = selectD
        } else {
            filterView.setTextColor(context.getColorValue(R.color.color_df_text))

            val unSelectD = DrawableCreator.Builder().apply {
                setShape(DrawableCreator.Shape.Rectangle)
                setCornersRadius(context.getDimensionFloat(R.dimen.dp7))
                setSolidColor(Color.parseColor("#FFFFFF"))
            }.build()
            filterView.background = unSelectD
        }
    }

    /**
     * Returns null when no item is flagged, such as when the list is empty.
     */
    fun getSelectedServer(): FreePlayGameServerVO? = data.firstOrNull { it.selectFlag }

    /**
     * An index outside the list, such as -1, clears every flag, so nothing stays selected.
     */
    fun selectServer(index: Int) {
        data.forEachIndexed { i, freePlayGameServerVO ->
            freePlayGameServerVO.selectFlag = i == index
        }
        // A full refresh is used because both the newly selected row and the previously selected
        // row change.
        notifyDataSetChanged()
    }
}
