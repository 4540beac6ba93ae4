/*
 * Lists matching games in search results, writing each IndexHitGameVO title into tv_game_name and
 * nothing else.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.vo.IndexHitGameVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchHitGameAdapter(data: ArrayList<IndexHitGameVO>) :
    BaseQuickAdapter<IndexHitGameVO, BaseViewHolder>(R.layout.item_search_hit_game, data) {

    override fun convert(holder: BaseViewHolder, item: IndexHitGameVO) {
        holder.setText(R.id.tv_game_name, item.title)
    }
}
