/*
 * Binds ShfsBean items as text chips whose text color and rounded background follow each bean's
 * select flag.
 */
package com.bz.zh.ui.main.filter

import android.graphics.Color
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.vo.FilterArrBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator

class ScreenTagAdapter protected constructor() :
    BaseQuickAdapter<FilterArrBean.ShfsBean, BaseViewHolder>(0, null) {


    override fun convert(
        helper: BaseViewHolder,
        item: FilterArrBean.ShfsBean
    ) {
        // The name is set as it is, without the orDefault fallback that the popups apply.
        helper.setText(R.id.tv_text,item.name)
        // Both branches set the text color and a newly built background, so a recycled view never
        // keeps the other state. Selected chips get white text on a #FE3F6D fill, unselected chips
        // get gray text on a #F3F6F7 fill, and both use dp5 corners.
        if (item.select){
            helper.setTextColor(R.id.tv_text, getColorValue(context, R.color.color_df_white))
            helper.getView<TextView>(R.id.tv_text).background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Rectangle)
                .setCornersRadius(getDimensionFloat(context,R.dimen.dp5))
                .setSolidColor(Color.parseColor("#FE3F6D"))
                .build()
        } else {
            helper.setTextColor(R.id.tv_text, getColorValue(context, R.color.color_df_gray_level1))
            helper.getView<TextView>(R.id.tv_text).background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Rectangle)
                .setCornersRadius(getDimensionFloat(context,R.dimen.dp5))
                .setSolidColor(Color.parseColor("#F3F6F7"))
                .build()
        }
    }



}
