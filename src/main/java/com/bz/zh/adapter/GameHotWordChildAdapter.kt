/*
 * Binds each hot word's text and shows a rank badge for the first five rows, using a different
 * drawable for each of positions 0 to 4. Rows at position 5 or later hide the badge.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.vo.SearchHotKeysItemVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

//热搜词列表
class GameHotWordChildAdapter :
    BaseQuickAdapter<SearchHotKeysItemVO, BaseViewHolder>(R.layout.item_game_hot_words_child) {
    override fun convert(holder: BaseViewHolder, item: SearchHotKeysItemVO) {
        holder.setText(R.id.tv_words, item.keyword)

        // `layoutPosition` is the row's place in the laid-out list, so the badge follows the row's
        // on-screen rank.
        val position = holder.layoutPosition
        // 前五个位置显示排名图标
        when (position) {
            0 -> holder.setVisible(R.id.iv_number, true)
                .setImageResource(R.id.iv_number, R.drawable.icon_hot_word_1)

            1 -> holder.setVisible(R.id.iv_number, true)
                .setImageResource(R.id.iv_number, R.drawable.icon_hot_word_2)

            2 -> holder.setVisible(R.id.iv_number, true)
                .setImageResource(R.id.iv_number, R.drawable.icon_hot_word_3)

            3 -> holder.setVisible(R.id.iv_number, true)
                .setImageResource(R.id.iv_number, R.drawable.icon_hot_word_4)

            4 -> holder.setVisible(R.id.iv_number, true)
                .setImageResource(R.id.iv_number, R.drawable.icon_hot_word_5)

            else -> {
                // The badge is hidden explicitly so that a recycled row does not keep an earlier
                // rank icon.
                holder.setVisible(R.id.iv_number, false)
            }
        }
    }

}
