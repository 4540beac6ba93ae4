/*
 * Shows one filter property's options as a sectioned grid, sometimes with a category list beside
 * it. bindData must run first: it flattens the property's nested dataList into category entries
 * and grid sections made of headers and items, then picks the layout. When gameId is "443", when
 * there are no categories, or when the only category is "套装", the category list is hidden and the
 * grid has 5 columns; otherwise it has 4. Tapping a category highlights it and scrolls the grid to
 * that category's header. Toggling items or select-all posts the selected count on
 * "filter_update_tab_num", keyed by the property's name.
 */
package com.bz.zh.ui.main.filter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentSpecialFilterChildBinding
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.vo.FilterEquipSectionEntity
import com.bz.zh.vo.FilterPropertyData
import com.bz.zh.vo.FilterUpdateNum
import com.jeremyliao.liveeventbus.LiveEventBus

class SpecialFilterChildFragment : BaseFragment<FragmentSpecialFilterChildBinding>(
    FragmentSpecialFilterChildBinding::inflate
) {

    /**
     * Read from the arguments set in newInstance; the value "443" switches both the section shape
     * in bindData and the refresh path.
     */
    private val gameId: String by fragmentStringArg("gameId")
    private val equipCategoryAdapter by lazy { FilterEquipCategoryAdapter() }
    private val equipItemAdapter by lazy {
        FilterEquipItemAdapter(gameId)
    }

    /**
     * Set by bindData; updateTabCount uses its data_name as the key of each count it posts.
     */
    private var currentData: FilterPropertyData? = null
    private var userSelected: Boolean = false
    /**
     * Created in bindData and shared with scrollItemTo, which skips scrolling while it is still
     * null.
     */
    private var gridLayoutManager: GridLayoutManager? = null

    override fun initEvent() {
        equipCategoryAdapter.setOnItemClickListener { _, _, position ->
            userSelected = true
            val categoryName = equipCategoryAdapter.data[position].data_name.stringOrDefault()
            scrollCategoryTo(categoryName)
            scrollItemTo(categoryName)
        }

        equipItemAdapter.setOnItemClickListener { _, _, position ->
            equipItemAdapter.toggleItem(position)
            updateTabCount()
        }

        // Tapping the row only flips the checkbox, so the label, colour and select-all work all
        // run in the checked-change listener below.
        binding.llSelectAll.setOnClickListener { view ->
            binding.cbMulti.isChecked = binding.cbMulti.isChecked.not()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Runs whenever the checked state changes, including when refresh unchecks the box, which
        // then passes false to setAllSelected.
        binding.cbMulti.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                binding.tvCheckAll.text = "取消全选"
                binding.tvCheckAll.setTextColor(hostContext.getColorValue(R.color.color_df_theme_primary))
            } else {
                binding.tvCheckAll.text = "全选"
                binding.tvCheckAll.setTextColor(hostContext.getColorValue(R.color.color_df_text))
            }
            equipItemAdapter.setAllSelected(isChecked)
            updateTabCount()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    /**
     * For "443" the category list is hidden, so only the item adapter is notified. The box is then
     * unchecked and the count posted again.
     */
    fun refresh() {
        if (gameId == "443") {
            equipItemAdapter.notifyDataSetChanged()
        } else {
            equipCategoryAdapter.notifyDataSetChanged()
            equipItemAdapter.notifyDataSetChanged()
        }
        binding.cbMulti.isChecked = false
        updateTabCount()
    }


    private fun scrollCategoryTo(target: String?) {
        // Exact match on data_name; with no match, neither the selection nor the scroll position
        // changes.
        val index = equipCategoryAdapter.data.indexOfFirst { it.data_name == target }
        if (index >= 0) {
            equipCategoryAdapter.selectSingle(index)
            binding.rvEquipCategory.scrollToPosition(index)
        }
    }

    private fun scrollItemTo(target: String) {
        // Header sections exist only when gameId is not "443", and indexOfFirst returns -1 when no
        // label matches.
        val index = equipItemAdapter.data.indexOfFirst { it.headerLabel == target }
        val positionToScroll = index.intOrDefault()
        if (positionToScroll >= 0) {
            val smoothScroller = TopSmoothScroller(hostContext)
            smoothScroller.targetPosition = positionToScroll
            gridLayoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    private fun updateTabCount() {
        val popupCount = equipItemAdapter.getSelectedCount()
        LiveEventBus.get<FilterUpdateNum>("filter_update_tab_num")
            .post(FilterUpdateNum(currentData?.data_name.stringOrDefault(), popupCount))
    }

    fun bindData(data: FilterPropertyData) {
        currentData = data
        val categoryList = mutableListOf<FilterPropertyData>()
        val sectionList = mutableListOf<FilterEquipSectionEntity>()
        val listDTO = currentData?.dataList
        listDTO?.forEach { dataList ->
            // 遍历 dataList -> skillList
            val skillList = dataList.dataList
            // An entry with an empty name or a null child list is dropped entirely, adding neither
            // a category nor any items.
            if (!TextUtils.isEmpty(dataList.data_name) && skillList != null) {
                categoryList.add(dataList)
                // When gameId is not "443", each category adds a header section before its items.
                // For "443", no headers are added, and each item's heroName is set to its category
                // name instead.
                if (gameId != "443") {
                    sectionList.add(
                        FilterEquipSectionEntity(
                            true,
                            dataList.data_name.stringOrDefault(),
                            dataList.data_img.stringOrDefault()
                        )
                    )
                }
                // This can be true only while the first kept category is processed, and it clears
                // just that category's header. For example, categories "套装" and "X" give: the "套装"
                // items, the header for "X", then the "X" items.
                if (gameId != "443" && categoryList.size == 1
                    && categoryList[0].data_name == "套装"
                ) {
                    sectionList.clear()
                }
                skillList.forEach { skill ->
                    if (gameId == "443") {
                        skill.heroName = dataList.data_name.stringOrDefault()
                    }
                    sectionList.add(FilterEquipSectionEntity(skill))
                }
            }
        }
        binding.llSelectAll.visibility = View.VISIBLE
        // Same "套装" test as the loop above, so a lone "套装" category shows neither a category list
        // nor a header.
        if (gameId == "443" || categoryList.isEmpty() ||
            (categoryList.size == 1 && categoryList[0].data_name == "套装")
        ) {
            binding.rvEquipCategory.visibility = View.GONE
            gridLayoutManager = GridLayoutManager(hostContext, 5)
        } else {
            binding.rvEquipCategory.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.rvEquipCategory.adapter = equipCategoryAdapter
            equipCategoryAdapter.setList(categoryList)
            gridLayoutManager = GridLayoutManager(hostContext, 4)
            binding.rvEquipItem.visibility = View.VISIBLE
        }
        // The item list always receives the layout manager chosen above, and scrollItemTo scrolls
        // through that same instance.
        binding.rvEquipItem.layoutManager = gridLayoutManager
        binding.rvEquipItem.adapter = equipItemAdapter
        equipItemAdapter.setList(sectionList)
    }

    companion object {
        /**
         * The gameId goes into the arguments so that fragmentStringArg can read it, including
         * after the fragment is recreated.
         */
        fun newInstance(gameId: String): SpecialFilterChildFragment {
            return SpecialFilterChildFragment().apply {
                arguments = Bundle().apply { putString("gameId", gameId) }
            }
        }

    }
}
