/*
 * Binds each tag string to the row's tv_tag text, and the adapter starts with null data behind a
 * protected constructor.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MainGameAccountTagAdapter protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_main_game_account_tag, null) {


    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_tag, item)
    }
}
