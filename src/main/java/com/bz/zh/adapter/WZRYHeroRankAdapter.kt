/*
 * Binds each hero rank entry into an item_wzry_bs row: tv_item1 shows the type and the number of
 * hero names, and tv_item2 shows the names, each followed by two spaces.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.vo.WZRYHeroRankVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WZRYHeroRankAdapter(data:ArrayList<WZRYHeroRankVO>):BaseQuickAdapter<WZRYHeroRankVO,BaseViewHolder>(R.layout.item_wzry_bs,data){
    override fun convert(holder: BaseViewHolder, item: WZRYHeroRankVO) {
        // A null hero_names list prints as "null个".
        holder.setText(R.id.tv_item1,item.type + "  " + item.hero_names?.size + "个")
        val sb = java.lang.StringBuilder()
        item.hero_names?.forEach {
            sb.append(it)
            sb.append("  ")
        }
        holder.setText(
            R.id.tv_item2,
            sb.toString()
        )
    }
}
