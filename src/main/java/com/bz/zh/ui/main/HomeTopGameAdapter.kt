/*
 * Binds each game record to an item_home_game row and then sets its title. The image comes from a
 * bundled drawable in HomeGameRepository when an entry's gameId matches the record's id; otherwise
 * it is loaded from the record's imgurl.
 */
package com.bz.zh.ui.main

import android.widget.ImageView
import com.bz.zh.R
import com.bz.zh.extension.loadImage
import com.bz.zh.vo.AppGameVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeTopGameAdapter : BaseQuickAdapter<AppGameVO, BaseViewHolder>(R.layout.item_home_game) {

    override fun convert(holder: BaseViewHolder, item: AppGameVO) {
        val imageView = holder.getView<ImageView>(R.id.image_item_game)
        val localItem = HomeGameRepository.gameItems.find { it.gameId == item.id }
        // setImageResource returns Unit rather than null, so the run branch after ?: fires only
        // when no local entry matched.
        localItem?.let {
            imageView.setImageResource(it.resId)
        } ?: kotlin.run {
            imageView.loadImage(context, item.imgurl, 0)
        }
        holder.setText(R.id.text_item_game_title, item.title)
    }

}
