/*
 * Shows a list of browsed rental accounts grouped by visit day: the first row of each day carries
 * a date header with its own checkbox, and every row has an item checkbox that appears only in
 * edit mode. The list visitDates holds one date marker per row and is rebuilt whenever the data is
 * replaced, appended or pruned. convert reads these markers to decide which rows show a header and
 * which show a divider. Checking an item or a header writes the selected flag on the beans and
 * refreshes every row, so header states are recomputed. Edit mode changes are published through a
 * LiveData, and selected ids can be read as a comma-joined string before the selected rows are
 * deleted.
 */
package com.bz.zh.ui.favorite

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.expandTouchArea
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.nonNullString
import com.bz.zh.vo.BrowseMultiItemBean
import com.bz.zh.vo.IndexGameListVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BrowseCollectionAdapter : BaseQuickAdapter<BrowseMultiItemBean, BaseViewHolder>(
    R.layout.rent_rv_item_browse_collection), LoadMoreModule {

    /**
     * Computed on first use, when the adapter's context is available, and reused to widen the
     * touch area of both checkboxes.
     */
    private val dp50Lazy : Lazy<Int> = lazy { dpToPx(context, 50F) }
    /**
     * Controls checkbox visibility in every row; it is flipped by toggleEditMode and
     * deleteSelectedItems.
     */
    private  var editMode = false
    // 每个条目对应的日期：同一日期仅首个条目保存日期，其余条目保存空串
    private val visitDates = arrayListOf<String>()
    private var editModeLiveData = MutableLiveData<Boolean>()

    init {
        // Registers the row root and the rent button for child click callbacks handled by whoever
        // sets the adapter's child click listener.
        addChildClickViewIds(R.id.ll_root, R.id.tv_do_rent)
    }

    private fun getDp50Px() = dp50Lazy.value

    /**
     * Adds one marker per new item before the base call, so visitDates stays index-aligned with
     * data. A date already present anywhere in the list becomes "", e.g. existing markers A,B plus
     * new items dated B,C add "" and C.
     */
    override fun addData(newData: Collection<BrowseMultiItemBean>) {
        newData.forEach {
            val currentDate = it.rentListBean?.visit_day.nonNullString()
            if (visitDates.isNotEmpty()){
                if (visitDates.contains(currentDate)) {
                    visitDates.add("")
                }else visitDates.add(currentDate)
            }else visitDates.add(currentDate)
        }
        super.addData(newData)
    }

    override fun setList(newData: Collection<BrowseMultiItemBean>?) {
        // Cleared first because all data is replaced; markers are then rebuilt with the same
        // first-occurrence rule, e.g. dates A,A,B,A give A,"",B,"".
        visitDates.clear()
        newData?.forEach {
            val currentDate = it.rentListBean?.visit_day.nonNullString()
            if (visitDates.isNotEmpty()){
                if (visitDates.contains(currentDate)) {
                    visitDates.add("")
                }else visitDates.add(currentDate)
            }else visitDates.add(currentDate)
        }
        super.setList(newData)
    }

    /**
     * Returns the marker of the following row, which is non-empty only when that row starts a new
     * date; the last row and the row before it both get "". With markers A,"",B,"", position 1
     * yields B and position 2 yields "" because position 3 is last.
     */
    private fun getNextVisitDate(position: Int) : String {
        if (position == data.size - 1) return ""
        val nextPosition = position + 1
        if (nextPosition == data.size - 1) return ""
        else return visitDates[position + 1]
    }

    override fun convert(holder: BaseViewHolder, item: BrowseMultiItemBean) {
        bindItemCheckbox(holder, item)
        bindDateHeader(holder, item)
        val nextVisitDate = getNextVisitDate(holder.layoutPosition)
        // The divider under a row shows only when the next row opens a new date group, so it
        // separates groups rather than single items.
        holder.setGone(R.id.view_line, TextUtils.isEmpty(nextVisitDate))
    }

    /**
     * 绑定当个日期对象项
     * @param holder
     * @param bean
     */
    private fun bindDateHeader(holder: BaseViewHolder, bean: BrowseMultiItemBean) {
        val currentItemDate = bean.rentListBean?.visit_day.nonNullString()
        //布局上的日期组件对象布局是否存在、当前item的日期字符串、当前item的下标是否越界、当前item的下标上储存的日期是否相等
        if (visitDates.isEmpty() || holder.adapterPosition >= visitDates.size ||
            currentItemDate != visitDates[holder.adapterPosition]){
            holder.setGone(R.id.ll_date, true)
            return
        }
        holder.setGone(R.id.ll_date, false)  //显示日期区域控件
        holder.setText(R.id.tv_rent_date, currentItemDate)

        // The header is checked only when every row with this date is selected; e.g. three rows
        // dated A with two selected leave it unchecked.
        val totalDateCounts = data.filter { it.rentListBean?.visit_day.nonNullString() == currentItemDate }.size
        val selectedCounts = data.filter { it.selected }.filter { it.rentListBean?.visit_day.nonNullString() == currentItemDate }.size
        val dateHeaderChecked = totalDateCounts == selectedCounts
        val checkBoxDateView = holder.getView<CheckBox>(R.id.cb_choose_date)
        checkBoxDateView.expandTouchArea(getDp50Px(), getDp50Px())
        checkBoxDateView.setOnCheckedChangeListener(null)  //清除原先的回调（避免复用回调导致的冲突）
        checkBoxDateView.isChecked = dateHeaderChecked   //无监听响应状态下设置当前复选框状态
        // Toggling the header applies the same state to every row with this date, then refreshes
        // all rows so item checkboxes and headers rebind.
        checkBoxDateView.setOnCheckedChangeListener { compoundButton, b ->
            data.forEach {
                val itemDate = it.rentListBean?.visit_day.nonNullString()
                if (itemDate == currentItemDate) {
                    it.selected = b
                }
            }
            notifyDataSetChanged()
            ThinkingDataAutoTrackHelper.trackViewOnClick(compoundButton)
        }
        checkBoxDateView.visibility = if (editMode) View.VISIBLE else View.GONE
    }

    private fun bindItemCheckbox(holder: BaseViewHolder, bean: BrowseMultiItemBean) {
        val rentListBean = bean.rentListBean
        // Rows without rentListBean get no rent info and no checkbox binding.
        rentListBean?.let {
            bindRentInfo(holder, it)
            val checkboxView = holder.getView<CheckBox>(R.id.cb_choose_item)
            checkboxView.expandTouchArea(getDp50Px(), getDp50Px())
            // The old listener is removed before setting isChecked so a recycled view's callback
            // cannot change another bean's selection.
            checkboxView.setOnCheckedChangeListener(null)
            checkboxView.isChecked = bean.selected
            checkboxView.setOnCheckedChangeListener { compoundButton, b ->
                onItemChecked(bean, this, compoundButton, b)
            }
            checkboxView.visibility = if (editMode) View.VISIBLE else View.GONE
        }
    }

    private fun bindRentInfo(holder: BaseViewHolder, vo: IndexGameListVO) {
        holder.getView<ImageView>(R.id.iv_home_list).loadImage(context, vo.imgurl, 0)
        val cloudLogoUrl = vo.quickCloudLogo.nonNullString()
        if (cloudLogoUrl.isNotEmpty()){
            holder.setVisible(R.id.iv_cloud_sign, true)
            holder.getView<ImageView>(R.id.iv_cloud_sign).loadImage(context, cloudLogoUrl)
        }else holder.setGone(R.id.iv_cloud_sign, true)
        holder.setText(R.id.tv_rent_introduce, vo.pn).setText(R.id.tv_rent_item_amount, vo.pmoney)
        // A coupon price that falls back to -1.0 counts as absent, so the coupon label is hidden
        // and pmoney is shown; otherwise the parsed price replaces the amount, e.g. "9.5" shows
        // 9.5.
        val couponPrice = vo.couponPrice.doubleOrDefault(-1.0)
        if (couponPrice >= 0) {
            holder.setGone(R.id.text_coupon, false).setText(R.id.tv_rent_item_amount, couponPrice.toString())
        } else holder.setGone(R.id.text_coupon, true).setText(R.id.tv_rent_item_amount, vo.pmoney)
        val idInfoTextView = holder.getView<TextView>(R.id.text_id_info)
        val accountType = vo.game_zone_name.nonNullString()
        // Builds the account line from zone name and platform, e.g. a zone containing QQ with yx
        // "android" gives QQ账号/安卓区服; an empty zone name leaves only the platform part.
        val stringBuilder = java.lang.StringBuilder()
        if (accountType.contains("QQ")) stringBuilder.append("QQ账号")
        else if (accountType.contains("微信")) stringBuilder.append("微信账号")
        else if (!TextUtils.isEmpty(accountType)) stringBuilder.append(vo.game_zone_name + "账号")
        if (stringBuilder.isNotEmpty()) stringBuilder.append("/")
        if ("android" == vo.yx){
            stringBuilder.append("安卓区服")
        }else if ("ios" == vo.yx){
            stringBuilder.append("iOS区服")
        }
        idInfoTextView.text = stringBuilder.toString()
        // Maintenance takes precedence over the rent state: returning here means zt is not read.
        if (vo.maintenance_status == 0){
            holder.setVisible(R.id.ll_rentout_status, true)
                .setGone(R.id.tv_do_rent, true)
                .setImageResource(R.id.accountRentStatusIcon, R.drawable.rent_ic_state_maintenance)
                .setText(R.id.accountRentStatusLabel, "游戏维护")
            return
        }
        // zt -1 marks a removed listing, 0 shows the rent button, and any other value is shown as
        // currently rented.
        when (vo.zt) {
            -1 -> holder.setVisible(R.id.ll_rentout_status, true).setGone(R.id.tv_do_rent, true)
                .setImageResource(R.id.accountRentStatusIcon, R.drawable.rent_ic_state_removed)
                .setText(R.id.accountRentStatusLabel, "已下架")
            0 -> holder.setGone(R.id.ll_rentout_status, true).setVisible(R.id.tv_do_rent, true).setText(R.id.tv_do_rent, "租用")
            else -> holder.setVisible(R.id.ll_rentout_status, true).setGone(R.id.tv_do_rent, true)
                .setText(R.id.tv_do_rent, "出租中")
                .setImageResource(R.id.accountRentStatusIcon, R.drawable.rent_ic_state_renting)
                .setText(R.id.accountRentStatusLabel, "出租中")
        }
    }

    /**
     * 根据勾选状态更新当前条目并刷新列表
     * @param multiItem：当前条目
     * @param adapter
     * @param buttonView
     * @param isChecked：是否勾选当前条目
     */
    private fun onItemChecked(
        multiItem: BrowseMultiItemBean,
        adapter: BrowseCollectionAdapter,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        multiItem.selected = isChecked
        // A full refresh is needed because a date header's checked state depends on the selection
        // of all rows sharing its date.
        adapter.notifyDataSetChanged()
        ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    /**
     * Entering or leaving edit mode clears every selection, so each session starts with nothing
     * checked.
     */
    fun toggleEditMode() {
        editMode = !editMode
        data.forEach {
            it.selected = false
        }
        notifyDataSetChanged()
        // postValue delivers the new mode to observers asynchronously on the main thread.
        editModeLiveData.postValue(editMode)
    }

    /**
     * Selected rows whose bean or id is missing are dropped, giving e.g. "12,15", or an empty
     * string when nothing usable is selected.
     */
    fun getSelectedIdsString() : String {
        val ids = data
            .filter { it -> it.selected }
            .map { it.rentListBean?.id.nonNullString() }
            .filter { it.isNotEmpty() }
        return ids.joinToString(",")
    }

    fun deleteSelectedItems(pickItemIds: String) {
        // Rows are removed straight from data, so visitDates must be rebuilt before refreshing, or
        // headers and dividers would follow stale positions.
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().selected) {
                iterator.remove()
            }
        }
        rebuildVisitDates()
        notifyDataSetChanged()
        // Flips rather than clears the flag, then publishes the new value like toggleEditMode.
        editMode = !editMode
        editModeLiveData.postValue(editMode)
    }

    /**
     * Recomputes markers over the current data with the same first-occurrence rule used by setList
     * and addData.
     */
    private fun rebuildVisitDates() {
        visitDates.clear()
        data.forEach {
            val currentDate = it.rentListBean?.visit_day.nonNullString()
            if (visitDates.isNotEmpty()){
                if (visitDates.contains(currentDate)) {
                    visitDates.add("")
                }else visitDates.add(currentDate)
            }else visitDates.add(currentDate)
        }
    }

    fun isEditMode(): Boolean = editMode

    fun getEditModeLiveData() = editModeLiveData
}
