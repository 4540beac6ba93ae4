/*
 * Shows each saved search history entry as a tag whose text is its keyword. The adapter keeps no
 * state beyond the list it is given.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.db.SearchHistoryDaoVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchHistoryTagAdapter(data: ArrayList<SearchHistoryDaoVO>) :
    BaseQuickAdapter<SearchHistoryDaoVO, BaseViewHolder>(R.layout.item_search_history_tag, data) {

    override fun convert(holder: BaseViewHolder, item: SearchHistoryDaoVO) {
        holder.setText(R.id.tv_tag, item.keyword)
    }
}
