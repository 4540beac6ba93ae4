/*
 * Shows a bottom-sheet filter list built from the serialized NewFilterVO in its arguments, turns
 * the user's choices into a HotGameFilterParams and hands it to a registered callback. newInstance
 * stores the data, initView merges comList then dtList into filterItems and gives them to the
 * adapter, and loadData sizes the window. The row objects in filterItems hold the editable state
 * (curMin, curMax, price bounds, selected flags). Reset rewrites that state, and confirm reads it
 * back through collectFilterParams into the shared filterParams, which hasSelectedFilters later
 * inspects.
 */
package com.bz.zh.ui.main.filter

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseBottomSheetDialogFragment
import com.bz.zh.databinding.FragmentRentFilterBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.getScreenHeight
import com.bz.zh.extension.toFilterValue
import com.bz.zh.vo.CommonFilterData
import com.bz.zh.vo.NewFilterVO

class FilterOtherNewDialog : BaseBottomSheetDialogFragment<FragmentRentFilterBinding>(FragmentRentFilterBinding::inflate) {
    /**
     * Set through setFilterCallback; if it is never set, confirming still rebuilds filterParams
     * but nothing is reported.
     */
    private var filterCallback: ((HotGameFilterParams) -> Unit)? = null
    /**
     * Comma-terminated ids of selected entries that have no column items, gathered across all
     * filter groups during one collect pass, e.g. "3,7,".
     */
    private var selectedIds = ""
    private val filterParams = HotGameFilterParams()
    private val adapter = FilterItemAdapter()
    private val filterItems = arrayListOf<CommonFilterData>()

    /**
     * Read once from the arguments; null when the dialog was not created through newInstance, in
     * which case the list stays empty.
     */
    private val newFilterDataLazy: NewFilterVO? by lazy {
        arguments?.getSerializable(FILTER_DATA_KEY) as NewFilterVO?
    }

    companion object {
        private const val FILTER_DATA_KEY = "data"
        fun newInstance(newFilterData: NewFilterVO): FilterOtherNewDialog {
            val args = Bundle().apply {
                putSerializable(FILTER_DATA_KEY, newFilterData)
            }
            return FilterOtherNewDialog().apply {
                arguments = args
            }
        }
    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(context)
        binding.rvNewFilter.adapter = adapter
        binding.rvNewFilter.layoutManager = layoutManager

        // Reset button click listener
        binding.btnReset.clickWithTrigger {
            resetFilterValues()
            // Reset only changes the row objects, so the list must be redrawn to show the cleared
            // state.
            adapter.notifyDataSetChanged()
        }

        // Confirm button click listener
        binding.btnConfirm.clickWithTrigger {
            collectFilterParams()
            filterCallback?.invoke(filterParams)
        }

        binding.ivDialogClose.setOnClickListener(View.OnClickListener {
            onCloseClick(it)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        })

        // Cleared first so a repeated initView does not append the groups twice; comList groups
        // come before dtList groups.
        filterItems.clear()
        val comList = getNewFilterData()?.comList
        if (!comList.isNullOrEmpty()) {
            filterItems.addAll(comList)
        }

        val dtList = getNewFilterData()?.dtList
        if (!dtList.isNullOrEmpty()) {
            filterItems.addAll(dtList)
        }

        adapter.setNewData(filterItems)
    }

    override fun getStyleRes(): Int = R.style.popup_dialog_style

    /**
     * 重置筛选
     */
    private fun resetFilterValues() {
        filterParams.clearValue()
        filterItems.forEach {
            // Update min and max values for dt_field
            if (!it.dt_field.isNullOrEmpty() && it.max > it.min) {
                // Range rows whose current bound is 0 are left untouched, the same rows
                // collectFilterParams skips; e.g. min 0, max 100, current 10..50 becomes 0..100.
                if (!(it.curMin == 0 || it.curMax == 0)) {
                    it.curMin = it.min
                    it.curMax = it.max
                }
            }
            // Clear the price range of the 价格范围 row
            it.curPriceMin = null
            it.curPriceMax = null

            // Update selection status for dataList
            it.dataList?.forEach { data ->
                data.selected = false
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismissSafely() // 关闭弹窗
    }

    private fun getNewFilterData(): NewFilterVO? {
        return newFilterDataLazy // Return the lazy-initialized NewFilterVO
    }

    override fun loadData() {
        val dialogWindow: Window? = dialog?.window
        // Fixed at 67% of screen height, e.g. 2000 px gives 1340 px, anchored at the bottom.
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (getScreenHeight() * 0.67).toInt())
        dialogWindow?.setGravity(Gravity.BOTTOM)
        isCancelable = true
        dialog?.setCanceledOnTouchOutside(true)
    }

    fun hasSelectedFilters(): Boolean {
        // Reflects the last collect or reset, not any unconfirmed changes still in the rows.
        return filterParams.newFilter.size > 0 || filterParams.gameDataChoose.isNotEmpty() || filterParams.taFWYH.isNotEmpty() || filterParams.taTime.isNotEmpty()
    }

    private fun collectFilterParams() {
        filterParams.clearValue()
        selectedIds = ""
        filterItems.forEach {
            if (!it.dt_field.isNullOrEmpty() && it.max > it.min) {
                if (!(it.curMin == 0 || it.curMax == 0)) {
                    // Stored under the group's dt_field as "curMin,curMax", e.g. "10,50".
                    filterParams.newFilter.put(it.dt_field, "${it.curMin},${it.curMax}")
                }
            }

            // Handle 价格范围
            if (it.dt_name == "价格范围") {
                val data = it.dataList
                if (data != null && data.isNotEmpty()) {
                    // Only the first entry's column labels decide whether price_min and price_max
                    // are written; the values come from the row's own curPriceMin and curPriceMax.
                    val column = data[0].column
                    if (column != null) {
                        for (temp in column) {
                            if (temp.label == "price_min") {
                                filterParams.newFilter.put(temp.label, it.curPriceMin.toFilterValue())
                            }

                            if (temp.label == "price_max") {
                                filterParams.newFilter.put(temp.label, it.curPriceMax.toFilterValue())
                            }
                        }
                    }
                }
            }

            // Handle regular data items
            val data = it.dataList
            if (!(data == null || data.isEmpty())) {
                data.forEach { gameData ->
                    if (gameData.selected) {
                        val column = gameData.column
                        if (column != null && column.isNotEmpty()) {
                            column.forEach { column1 ->
                                filterParams.newFilter.put(column1.label, column1.value)

                                // Update specific filters based on dt_name
                                if (it.dt_name == "起租时长") {
                                    filterParams.taTime = column1.value
                                }
                            }
                        } else {
                            // Entries without columns are passed by id instead.
                            selectedIds += "${gameData.id},"
                        }
                    }
                }

                // Reassigned after every group that has entries, so the final value holds ids from
                // all groups processed.
                filterParams.gameDataChoose = selectedIds
                // Handle service/优惠
                if (it.dt_name == "服务/优惠") {
                    var fwyhNames = ""
                    for (data1 in data) {
                        if (data1.selected) {
                            fwyhNames += data1.data_name + ","
                        }
                    }

                    // taFWYH is left as clearValue set it when no 服务/优惠 entry is selected;
                    // otherwise it gets names like "A,B,".
                    if (fwyhNames.isNotEmpty()) {
                        filterParams.taFWYH = fwyhNames
                    }
                }
            }
        }
    }

    fun setFilterCallback(mFilterCallBack: (HotGameFilterParams) -> Unit) {
        this.filterCallback = mFilterCallBack
    }
}
