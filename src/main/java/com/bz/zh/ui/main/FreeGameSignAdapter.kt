/*
 * Binds each string to the tv_game text of an item_free_game_sign row.
 */
package com.bz.zh.ui.main

import com.bz.zh.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FreeGameSignAdapter(list: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_free_game_sign, list) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_game, item)
    }
}
