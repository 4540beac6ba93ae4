/*
 * Shows one selectable label per item, using `itemName` as the text and `isSelected` to choose
 * between a highlighted pill and a plain one. Taps on the label go to the item-child click
 * listener. The adapter never changes `isSelected` itself, so the caller must update the flags and
 * refresh the rows.
 */
package com.bz.zh.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.vo.BaseOrderTsVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator

class ComplaintTypeAdapter<T : BaseOrderTsVO>(data: MutableList<T>) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_complaint_type, data) {

    init {
        // Registering this id sends label taps to `setOnItemChildClickListener` rather than to the
        // whole-row click listener.
        addChildClickViewIds(R.id.tvQuestionType)
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.tvQuestionType, item.itemName)
        // Both branches set the text color as well as the background, so a recycled row never
        // keeps the other state's look. The selected pill uses a gradient at angle 0, running left
        // to right between the two primary button colors.
        val editBR: Drawable =
            if (item.isSelected) {
                holder.setTextColor(R.id.tvQuestionType, context.getColorValue(R.color.color_df_white))
                DrawableCreator.Builder()
                    .setCornersRadius(context.getDimensionFloat(R.dimen.dp16))
                    .setGradientAngle(0)
                    .setGradientColor(
                        context.getColorValue(R.color.color_df_primary_button_start),
                        context.getColorValue(R.color.color_df_primary_button_end)
                    )
                    .build()
            } else {
                holder.setTextColor(R.id.tvQuestionType, context.getColorValue(R.color.color_df_text))
                DrawableCreator.Builder()
                    .setCornersRadius(context.getDimensionFloat(R.dimen.dp16))
                    .setSolidColor(context.getColorValue(R.color.color_df_f3f6f7))
                    .build()
            }
        holder.getView<TextView>(R.id.tvQuestionType).background = editBR
    }


}
