/*
 * Shows a game's equipment attributes as tags with a split view between them. The given list is
 * copied into a mutable list for the adapter.
 */
package com.bz.zh.adapter

import com.bz.zh.R
import com.bz.zh.vo.IndexGameItemAttr
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RentEquipmentTagAdapter(data: List<IndexGameItemAttr>) : BaseQuickAdapter<IndexGameItemAttr, BaseViewHolder>(R.layout.item_main_game_rent_equipment_tag,data.toMutableList()){

    override fun convert(holder: BaseViewHolder, item: IndexGameItemAttr) {
        holder.setText(R.id.tv_tag_name,item.itemValue)
              .setText(R.id.tv_tag_val,item.itemName)
        // The split view is hidden only on the last item. For example, a list of three items shows
        // dividers after the first two.
        if (holder.bindingAdapterPosition==data.size-1){
            holder.setGone(R.id.view_split,true)
        }else{
            holder.setVisible(R.id.view_split,true)
        }
    }


}
