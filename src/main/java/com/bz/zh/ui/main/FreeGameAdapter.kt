/*
 * Binds each free-play game in the given list to an item row, loading game_image into the logo
 * view and showing game_name as text.
 */
package com.bz.zh.ui.main

import android.widget.ImageView
import com.bz.zh.R
import com.bz.zh.extension.loadImage
import com.bz.zh.vo.FreePlayGameVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FreeGameAdapter(games:ArrayList<FreePlayGameVO>) : BaseQuickAdapter<FreePlayGameVO, BaseViewHolder>(R.layout.item_free_main_game,games){
    override fun convert(holder: BaseViewHolder, item: FreePlayGameVO) {
        holder.getView<ImageView>(R.id.iv_logo).loadImage(context, item.game_image)
        holder.setText(R.id.tv_game,item.game_name);
    }
}
