/*
 * Shows a game's equipment as a row of category tabs above one of two lower lists, chosen once in
 * initView from rentViewModel.gameId. For id 683, a category fills a vertical second-level list,
 * and the selected entry there fills a three-column skin grid and a name-and-count label. For any
 * other id, the view model groups the category by first letter, and the result arrives through
 * sectionedEquipments. Category data flows from requestAllEquipments through categoryLiveData into
 * handleEquipmentList, while tab and filter clicks rewrite isSelect flags and redraw.
 */
package com.bz.zh.ui.detail

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentAllEquipmentShowBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.vo.EquipmentVO
import com.bz.zh.widget.EmptyWidget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.noober.background.drawable.DrawableCreator

class AllEquipmentShowFragment : BaseFragment<FragmentAllEquipmentShowBinding>(FragmentAllEquipmentShowBinding::inflate) {

    /**
     * Activity-scoped, so gameId, selectedPosition and categories live beyond this fragment's
     * view.
     */
    private val rentViewModel: RentEquipmentCommonVM by activityViewModels()
    private val tabsAdapter by lazy { ShopEquipCategoryAdapter() }
    /**
     * The adapter is built lazily from binding.frameLevel3, so binding must already exist the first
     * time it is used.
     */
    private val hpjyLeve2Adapter by lazy { HpjyLeve2Adapter(binding.frameLevel3) }
    private val hpjyEquipmentListAdapter by lazy { HpjyLevel3Adapter(arrayListOf()) }
    private val equipmentNewLetterAdapter by lazy {
        EquipmentLetterNewAdapter(rentViewModel.gameId) }


    /**
     * A single instance serves as the empty view for whichever lower adapter is active; mContext
     * must be set before first access.
     */
    private val emptyWidget by lazy {
        EmptyWidget(mContext).apply {
            setEmptyImageAndData(R.drawable.img_data_null, "暂无热门装备")
        }
    }

    /**
     * The label is data_name, two spaces, then the skin count: an entry named A with three pifu
     * items gives "A:  3", and a null or empty pifu gives 0 and clears the grid.
     */
    private fun showSkinSummary(vo: EquipmentVO){
        binding.textHpjyEquipCount.text = "${vo.data_name}:  ${if (vo.pifu.isNullOrEmpty()) 0 else vo.pifu?.size ?: 0}"
        if (!vo.pifu.isNullOrEmpty()){
            hpjyEquipmentListAdapter.setList(vo.pifu)
        } else {
            hpjyEquipmentListAdapter.setList(null)
        }
    }

    /**
     * An empty list hides the tab row and divider and puts the empty widget on the active lower
     * adapter; a non-empty list restores the tab at selectedPosition.
     */
    private fun handleEquipmentList(list: ArrayList<EquipmentVO>) {
        if (list.isEmpty()) {
            binding.recyclerTabs.visibility = View.GONE
            binding.dividingLine.visibility = View.GONE
            tabsAdapter.setList(null)
            if (rentViewModel.gameId == 683) {
                binding.recyclerLevel2.visibility = View.GONE
                hpjyEquipmentListAdapter.setEmptyView(emptyWidget)
            } else {
                tabsAdapter.setList(null)
                equipmentNewLetterAdapter.setEmptyView(emptyWidget)
            }
        } else {
            tabsAdapter.setList(list)
            //默认
            list[rentViewModel.selectedPosition].isSelect =true
            if (rentViewModel.gameId == 683){
                val dtValue = list[rentViewModel.selectedPosition].dt_value
                if (!dtValue.isNullOrEmpty()) {
                    //默认第一个选中
                    dtValue[0].isSelect = true
                    hpjyLeve2Adapter.setList(dtValue)
                }
                // The summary comes from rentViewModel.categories rather than list, using the
                // first second-level entry to match the default selection above.
                if (rentViewModel.categories.isNotEmpty()){
                    rentViewModel.categories[rentViewModel.selectedPosition].dt_value?.firstOrNull()?.let {
                        showSkinSummary(it)
                    }
                }
            }else{
                // The grouped result comes back through sectionedEquipments to handleLetterList.
                rentViewModel.groupByFirstLetter(position = rentViewModel.selectedPosition)
            }
        }
    }

    private fun handleLetterList(list:ArrayList<EquipmentVO>){
        equipmentNewLetterAdapter.setList(list)
    }


    /**
     * Makes the clicked tab the only selected category and redraws every tab, since two flags
     * changed. It then refreshes the lower area the same way handleEquipmentList does.
     */
    private fun onTabClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        rentViewModel.categories.forEachIndexed { index, equipmentVO ->
            equipmentVO.isSelect = (position == index)
        }
        tabsAdapter.notifyDataSetChanged()
        if (rentViewModel.gameId == 683){
            val dtValue = rentViewModel.categories[position].dt_value
            if (!dtValue.isNullOrEmpty()) {
                //默认第一个选中
                for (i in dtValue.indices) dtValue[i].isSelect = i == 0
                hpjyLeve2Adapter.setList(dtValue)
            }
            if (rentViewModel.categories.isNotEmpty()){
                rentViewModel.categories[position].dt_value?.firstOrNull()?.let {
                    showSkinSummary(it)
                }
            }
        }else{
            rentViewModel.groupByFirstLetter(position = position)
        }
    }

    /**
     * Only ll_filter clicks count; any other child id is ignored.
     */
    private fun onFilterChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.ll_filter -> {
                // Exactly one entry ends up selected, the clicked one.
                for (i in adapter.data.indices) {
                    (adapter.data[i] as EquipmentVO).isSelect = i == position
                }
                showSkinSummary(adapter.data[position] as EquipmentVO)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.recyclerTabs.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.recyclerTabs.adapter = tabsAdapter
        // Both branches set every visibility explicitly, so only the lists for the current game
        // show.
        if (rentViewModel.gameId == 683) {
            binding.recyclerLevel2.visibility = View.VISIBLE
            binding.dividingLine.visibility = View.VISIBLE
            binding.linearHpjyLevel3.visibility = View.VISIBLE
            binding.recyclerEquipmentLetterLv3.visibility = View.GONE
            binding.recyclerLevel2.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding.recyclerLevel2.adapter = hpjyLeve2Adapter
            binding.recyclerHpjyEquip.layoutManager = GridLayoutManager(context,3, GridLayoutManager.VERTICAL,false)
            binding.recyclerHpjyEquip.adapter = hpjyEquipmentListAdapter

            // Two corners are rounded by dp10 and two stay square.
            binding.frameLevel3.background = DrawableCreator.Builder()
                .setSolidColor(mContext.getColorValue(com.bz.zh.R.color.color_df_white))
                .setCornersRadius(0f, 0f, mContext.getDimensionFloat(com.bz.zh.R.dimen.dp10),mContext.getDimensionFloat(com.bz.zh.R.dimen.dp10))
                .build()
        } else {
            binding.recyclerLevel2.visibility = View.GONE
            binding.dividingLine.visibility = View.GONE
            binding.linearHpjyLevel3.visibility = View.GONE
            binding.recyclerEquipmentLetterLv3.visibility = View.VISIBLE
            // Uses three columns for game id 17 and four for every other id in this branch.
            binding.recyclerEquipmentLetterLv3.layoutManager = GridLayoutManager(context,if (rentViewModel.gameId != 17) 4 else 3, GridLayoutManager.VERTICAL,false)
            binding.recyclerEquipmentLetterLv3.adapter = equipmentNewLetterAdapter
            binding.frameLevel3.background = DrawableCreator.Builder()
                .setSolidColor(mContext.getColorValue(com.bz.zh.R.color.color_df_white))
                .build()
        }
    }

    override fun initEvent() {

        // Observers are bound to viewLifecycleOwner, so they stop with the view; the category
        // observer is in place before the request is made.
        rentViewModel.categoryLiveData.observe(viewLifecycleOwner) { handleEquipmentList(it) }
        rentViewModel.requestAllEquipments()

        rentViewModel.sectionedEquipments.observe(viewLifecycleOwner){
            handleLetterList(it)
        }
        tabsAdapter.setOnItemClickListener { adapter, view, position ->
            onTabClick(adapter, view, position)
        }
        hpjyLeve2Adapter.setOnItemChildClickListener { adapter, view, position ->
            onFilterChildClick(adapter, view, position)
        }
    }
}
