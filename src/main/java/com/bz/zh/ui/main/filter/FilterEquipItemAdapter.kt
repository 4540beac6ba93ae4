/*
 * Shows equipment items grouped under section headers in one flat list of
 * FilterEquipSectionEntity, with header rows on view type 1092 and item rows on type 0. Header
 * rows bypass convert: onCreateDefViewHolder inflates the header layout for 1092 and
 * onBindViewHolder routes them to bindSectionHeader. Item rows show name, image and a check
 * overlay from item.selected, and the selection helpers count, set or toggle that flag while
 * skipping header rows, then redraw the whole list. When gameId is "443" headers also show a logo
 * and items a hero name.
 */
package com.bz.zh.ui.main.filter

import android.view.ViewGroup
import com.bz.zh.R
import android.widget.ImageView
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.FilterEquipSectionEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FilterEquipItemAdapter(private val gameId: String) :
    BaseQuickAdapter<FilterEquipSectionEntity, BaseViewHolder>(R.layout.item_equipment_filter_leve3,null) {
    private val headerLayoutId = R.layout.rent_rv_item_filter_equip_head

    private fun bindSectionHeader(holder: BaseViewHolder, item: FilterEquipSectionEntity?) {
        // Both branches set the logo's visibility so a recycled header never keeps a logo from
        // another game.
        if (gameId=="443"){
            holder.setGone(R.id.iv_section_logo, false)
            holder.getView<ImageView>(R.id.iv_section_logo).loadImage(context, item?.headerLogo, cornerRadius = 6)
        } else {
            holder.setGone(R.id.iv_section_logo, true)
        }
        holder.setText(R.id.item_sort_title, nullToEmpty(item?.headerLabel))
    }

    override fun isFixedViewType(itemType: Int): Boolean {
        // Type 1092 is added to the base adapter's fixed types, alongside its own ones.
        return super.isFixedViewType(itemType) || itemType == 1092
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder.itemViewType == 1092) {
            // Adapter positions include any header views added to the adapter, so
            // headerLayoutCount is subtracted to index data; with one header view, position 3 maps
            // to data[2].
            bindSectionHeader(holder, getItem(position - headerLayoutCount))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1092) {
            // Header rows use headerLayoutId rather than the item layout given to the constructor.
            createBaseViewHolder(parent.getItemView(headerLayoutId))
        } else {
            super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun getDefItemViewType(position: Int): Int {
        // Every entry flagged isHeader maps to 1092 and all others to 0.
        return if (data[position].isHeader) {
            1092
        } else {
            0
        }
    }

    override fun convert(holder: BaseViewHolder, entity: FilterEquipSectionEntity) {
        // Entries without an item are left unbound.
        val item = entity.item ?: return
        holder.setText(R.id.tv_name, nullToEmpty(item.data_name))
        holder.getView<ImageView>(R.id.image).loadImage(context, item.data_img, cornerRadius = 10)
        // Overlay and check mark appear together only when the item is selected.
        holder.setGone(R.id.v_bg, !item.selected)
        holder.setGone(R.id.iv_check, !item.selected)
        if (gameId=="443"){
            holder.setGone(R.id.tv_hero_name, false)
            holder.setText(R.id.tv_hero_name, item.heroName)
        } else {
            holder.setGone(R.id.tv_hero_name, true)
        }
    }

    /**
     * Only non-header rows whose item is selected are counted; rows with a null item count as
     * unselected.
     */
    fun getSelectedCount(): Int {
        var count = 0

        for (i in 0 until data.size) {
            val item = data[i]
            if (!item.isHeader && item.item?.selected == true) {
                count++
            }
        }

        return count
    }

    /**
     * Sets the same flag on every non-header item; an empty list returns without a redraw.
     */
    fun setAllSelected(selected: Boolean) {
        if (data.isEmpty()) {
            return
        }

        for (i in 0 until data.size) {
            val item = data[i]
            if (!item.isHeader && item.item != null) {
                item.item?.selected = selected
            }
        }

        notifyDataSetChanged()
    }

    /**
     * position is an index into data; a header row or null item at that index is left unchanged,
     * and an index outside the list changes nothing but still redraws.
     */
    fun toggleItem(position: Int) {
        if (data.isEmpty()) {
            return
        }

        for (i in 0 until data.size) {
            val item = data[i]
            if (!item.isHeader) {
                if (i == position) {
                    if (item.item != null) {
                        item.item!!.selected = (!item.item!!.selected)
                    }
                }
            }
        }

        notifyDataSetChanged()
    }
}
