/*
 * Draws the second-level category rows and keeps a separate level-three panel styled to match the
 * selected row. A selected row shows the indicator view and bold text. It also gets a background
 * image and margins chosen by its position: first, last or middle. The same bind repaints
 * level3Panel's background with a white fill whose corner radii depend on that position. An
 * unselected row gets an invisible indicator, a flat grey fill and normal text. Taps on ll_filter
 * are reported as child clicks.
 */
package com.bz.zh.ui.detail

import android.graphics.Typeface
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.LinearLayout
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.setMarginsFromDimens
import com.bz.zh.vo.EquipmentVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLFrameLayout

/**
 * level3Panel lives outside the list. Every selected row that binds overwrites its background, so
 * if several rows are selected, the last one bound decides its shape.
 */
class HpjyLeve2Adapter(private val level3Panel: BLFrameLayout) :
    BaseQuickAdapter<EquipmentVO, BaseViewHolder>(R.layout.item_hpjy_ejfl)  {

    init {
        // Registers ll_filter so BaseQuickAdapter reports taps on it through its child click
        // listener rather than as whole-item clicks.
        addChildClickViewIds(R.id.ll_filter)
    }

    override fun convert(holder: BaseViewHolder, item: EquipmentVO) {
        val tvElkfl = holder.getView<TextView>(R.id.tv_typeName)
        val llFilter: LinearLayout = holder.getView(R.id.ll_filter)
        val view: View = holder.getView(R.id.view_select)
        tvElkfl.text = item.data_name
        if (item.isSelect) {
            view.visibility = VISIBLE
            tvElkfl.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            // If the list has a single item, its position 0 matches this branch first, so it gets
            // the first-item styling rather than the last-item styling.
            if (holder.bindingAdapterPosition == 0) {
                // 第一个
                llFilter.setBackgroundResource(R.drawable.img_equipment_leve2_bg1)
                view.setMarginsFromDimens(context, 0, R.dimen.dp25, 0, 0)
                tvElkfl.setMarginsFromDimens(context, R.dimen.dp10, R.dimen.dp23, 0, 0)
                // For the first row only the fourth corner radius is set. The last and middle rows
                // set the third and fourth, so those two branches give the panel the same shape.
                level3Panel.background = DrawableCreator.Builder()
                    .setSolidColor(getColorValue(context,R.color.color_df_white))
                    .setCornersRadius(0f, 0f, 0f, getDimensionFloat(context, R.dimen.dp10))
                    .build()
            } else if (holder.bindingAdapterPosition == data.size - 1) {
                // 最后一个
                llFilter.setBackgroundResource(R.drawable.img_equipment_leve2_bg3)
                // The indicator's top margin is 37dp on the last row, 25dp on the first and 32dp
                // in between. The text's top margin follows the same pattern at 35, 23 and 30.
                view.setMarginsFromDimens(context, 0, R.dimen.dp37, 0, 0)
                tvElkfl.setMarginsFromDimens(context, R.dimen.dp10, R.dimen.dp35, 0, 0)
                level3Panel.background = DrawableCreator.Builder()
                    .setSolidColor(getColorValue(context, R.color.color_df_white))
                    .setCornersRadius(0f, 0f,  getDimensionFloat(context, R.dimen.dp10),
                        getDimensionFloat(context, R.dimen.dp10))
                    .build()
            } else {
                // 中间项
                llFilter.setBackgroundResource(R.drawable.img_equipment_leve2_bg2)
                view.setMarginsFromDimens(context, 0, R.dimen.dp32, 0, 0)
                tvElkfl.setMarginsFromDimens(context, R.dimen.dp10, R.dimen.dp30, 0, 0)
                level3Panel.background = DrawableCreator.Builder()
                    .setSolidColor(getColorValue(context, R.color.color_df_white))
                    .setCornersRadius(0f, 0f, getDimensionFloat(context, R.dimen.dp10),
                        getDimensionFloat(context, R.dimen.dp10))
                    .build()
            }
        } else {
            // Recycled views can arrive with selected styling, so this branch resets the
            // indicator, background and typeface. Margins are not reset here.
            view.visibility = INVISIBLE
            llFilter.background = DrawableCreator.Builder()
                .setSolidColor(getColorValue(context,R.color.color_df_f4f6f9))
                .setCornersRadius(0f)
                .build()
            tvElkfl.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
