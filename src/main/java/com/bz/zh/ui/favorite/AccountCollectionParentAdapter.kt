/*
 * Binds favorited game-account rows, showing each row's rent status, and supports a multi-select
 * mode for bulk actions. Selections live in selectedItems, keyed by item id and capped at 30.
 * convert rebuilds each checkbox from that map, so recycled rows stay correct. toggleSelectMode
 * and removeItems flip the mode and post it to selectModeData, which callers observe. The count
 * listener hears of each checkbox change and each selectAll. Subclasses add row details through
 * bindExtraInfo, which bindItem calls after the price is set and before the status is drawn.
 */
package com.bz.zh.ui.favorite

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.expandTouchArea
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.nullToEmpty
import com.bz.zh.vo.IndexGameListVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class AccountCollectionParentAdapter : BaseQuickAdapter<IndexGameListVO, BaseViewHolder>(R.layout.rent_rv_item_account_collection), LoadMoreModule {


    private var selectCountListener: ((Int) -> Unit)? = null
    /**
     * Lazy, so the dp conversion runs once, on first use in convert.
     */
    private val dp50 by lazy { dpToPx(context, 50f) }

    /**
     * Keyed by id with null turned into "", so rows sharing an id share one entry. mutableMapOf
     * keeps insertion order, and getSelectedIds relies on that order.
     */
    private val selectedItems = mutableMapOf<String, IndexGameListVO>()
    private var selectMode = false
    private val selectModeData = MutableLiveData<Boolean>()

    init {
        // Taps on these two views go to the host's child click listener rather than the item click
        // listener.
        addChildClickViewIds(R.id.ll_root)
        addChildClickViewIds(R.id.tv_do_rent)
    }

    protected open fun bindExtraInfo(holder: BaseViewHolder, item: IndexGameListVO) {}

    override fun convert(helper: BaseViewHolder, item: IndexGameListVO) {
        bindItem(helper, item)
        val itemId = nullToEmpty(item.id)
        helper.getView<CheckBox>(R.id.cb_choose).also {
            it.expandTouchArea(dp50, dp50)
            // The old listener is detached before isChecked is set. Otherwise a recycled holder's
            // listener would fire for its previous item.
            it.setOnCheckedChangeListener(null)
            it.isChecked = selectedItems.containsKey(itemId)
            it.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                // At most 30 items can be selected at once
                if (isChecked) {
                    // When 30 items are already held, a 31st check is refused, and the resync on
                    // the next step unchecks the box again.
                    if (selectedItems.size < 30) {
                        selectedItems[itemId] = item
                    }
                } else {
                    if (selectedItems.isNotEmpty()) {
                        selectedItems.remove(itemId)
                    }
                }
                // The box is reset to what the map actually holds, which covers the refused case
                // above.
                it.isChecked = selectedItems.containsKey(itemId)
                selectCountListener?.invoke(selectedItems.size)
                ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
            if (selectMode) {
                it.isChecked = selectedItems.containsKey(itemId)
                it.visibility = CompoundButton.VISIBLE
            } else {
                it.visibility = CompoundButton.GONE
            }
        }
    }

    private fun bindItem(holder: BaseViewHolder, item: IndexGameListVO) {
        holder.getView<ImageView>(R.id.iv_home_list).loadImage(context, item.imgurl, 0)
        val cloudUrl = nullToEmpty(item.quickCloudLogo)
        if (cloudUrl.isNotEmpty()) {
            holder.setVisible(R.id.iv_cloud_sign, true)
            holder.getView<ImageView>(R.id.iv_cloud_sign).loadImage(context, cloudUrl)
        } else {
            holder.setGone(R.id.iv_cloud_sign, true)
        }
        holder.setText(R.id.tv_rent_introduce, item.pn)
                .setText(R.id.tv_rent_item_amount, item.pmoney)
        bindExtraInfo(holder, item)
        // Maintenance wins over zt. Otherwise, zt 0 shows the rent button, -1 shows "removed", and
        // any other value, such as 2, shows "renting" with the button hidden.
        if (item.maintenance_status == 0) {
            holder.setVisible(R.id.ll_rentout_status, true)
                    .setGone(R.id.tv_do_rent, true)
                    .setImageResource(R.id.accountRentStatusIcon, R.drawable.rent_ic_state_maintenance)
                    .setText(R.id.accountRentStatusLabel, "游戏维护")
        } else {
            when (item.zt) {
                0 -> {
                    holder.setGone(R.id.ll_rentout_status, true)
                            .setVisible(R.id.tv_do_rent, true)
                            .setText(R.id.tv_do_rent, "租用")
                }
                -1 -> {
                    holder.setVisible(R.id.ll_rentout_status, true)
                            .setGone(R.id.tv_do_rent, true)
                            .setImageResource(R.id.accountRentStatusIcon, R.drawable.rent_ic_state_removed)
                            .setText(R.id.accountRentStatusLabel, "已下架")
                }
                else -> {
                    holder.setVisible(R.id.ll_rentout_status, true)
                            .setGone(R.id.tv_do_rent, true)
                            .setText(R.id.tv_do_rent, "出租中")
                            .setImageResource(R.id.accountRentStatusIcon, R.drawable.rent_ic_state_renting)
                            .setText(R.id.accountRentStatusLabel, "出租中")
                }
            }
        }
    }

    /**
     * pickItemIds is comma separated, so "5,9" drops the rows whose id is 5 or 9. Rows with empty
     * ids are never removed. The selection is cleared and the mode flipped, so calling this from
     * select mode leaves it.
     */
    fun removeItems(pickItemIds: String) {
        selectedItems.clear()
        val pickIds = pickItemIds.split(",")
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val id = nullToEmpty(iterator.next().id)
            if (id.isNotEmpty() && pickIds.contains(id)) {
                iterator.remove()
            }
        }
        notifyDataSetChanged()
        selectMode = !selectMode
        selectModeData.postValue(selectMode)
    }

    fun setSelectCountListener(listener: ((Int) -> Unit)?) {
        selectCountListener = listener
    }

    fun toggleSelectMode() {
        selectedItems.clear()
        selectMode = !selectMode
        notifyDataSetChanged()
        selectModeData.postValue(selectMode)
    }

    /**
     * Only rows 0 to 29 by position are picked, so later rows stay unselected even in a larger
     * list. Passing false just clears the selection. Either way, the new count is reported.
     */
    fun selectAll(isSelectAll: Boolean) {
        selectedItems.clear()
        if (isSelectAll && data.isNotEmpty()) {
            data.forEachIndexed { index, indexGameListVO ->
                // Only the first 30 items are selected
                if (index <= 29) {
                    selectedItems[indexGameListVO.id] = indexGameListVO
                }
            }
        }
        notifyDataSetChanged()
        selectCountListener?.invoke(selectedItems.size)
    }

    fun getSelectModeData() = selectModeData

    /**
     * Returns the non-empty keys in selection order, for example "5,9", which is the same format
     * removeItems splits.
     */
    fun getSelectedIds(): String {
        if (selectedItems.isEmpty()) {
            return ""
        }
        val ids = selectedItems.keys.filter { it.isNotEmpty() }
        return ids.joinToString(",")
    }

    fun isSelectMode() = selectMode

}
