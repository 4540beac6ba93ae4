/*
 * Shows user preference tags whose look switches with isSelected. Each bind builds a fresh
 * background drawable with 8dp corners and a matching text color, so a recycled holder never keeps
 * the other state. The constructor takes no list.
 */
package com.bz.zh.adapter

import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.bz.zh.vo.UserPreferencesTagVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator

class UserPreferencesTagAdapter : BaseQuickAdapter<UserPreferencesTagVo, BaseViewHolder>(
    R.layout.item_user_preferences_tag
) {

    override fun convert(holder: BaseViewHolder, item: UserPreferencesTagVo) {
        val textView = holder.getView<TextView>(R.id.tv_tag_name)
        holder.setText(R.id.tv_tag_name,item.name)
        // Selected tags get a gradient at angle 0 between the two colors, with white text.
        if (item.isSelected) {
            textView.background = DrawableCreator.Builder()
                .setGradientColor( //设置渐变颜色
                    context.getColorValue(R.color.color_df_FFE037),
                    context.getColorValue(R.color.color_df_FEB81D)
                )
                .setGradientAngle(0)
                .setCornersRadius(context.dpToPx(8f).toFloat())
                .build()
            holder.setTextColor(R.id.tv_tag_name,context.getColorValue(R.color.color_df_white))
        }else{
            // Unselected tags get a solid light background and the default text color.
            textView.background = DrawableCreator.Builder()
                .setSolidColor(context.getColorValue(R.color.color_df_f5f5f5))
                .setCornersRadius(context.dpToPx(8f).toFloat())
                .build()
            holder.setTextColor(R.id.tv_tag_name,context.getColorValue(R.color.color_df_text))
        }
    }
}
