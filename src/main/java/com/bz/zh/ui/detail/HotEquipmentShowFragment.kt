/*
 * Shows the hot-equipment list as a grid, backed by a view model shared with the host activity.
 * initView picks the column count and attaches the adapter. initEvent starts observing
 * hotEquipments and then asks the view model to load them. Each list that arrives goes through
 * onEquipmentListChanged, which either shows the empty widget or tags every item with the current
 * gameId before handing the list to the adapter.
 */
package com.bz.zh.ui.detail

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentHotEquipmentShowBinding
import com.bz.zh.vo.EquipmentVO
import com.bz.zh.widget.EmptyWidget

/**
 * 热门装备
 */
class HotEquipmentShowFragment : BaseFragment<FragmentHotEquipmentShowBinding>(FragmentHotEquipmentShowBinding::inflate){

    /**
     * Scoped to the activity, so gameId and hotEquipments are the same instance that sibling
     * fragments read and write.
     */
    private val viewModel by activityViewModels<RentEquipmentCommonVM>()

    private val hotAdapter: HotEquipmentShowAdapter by lazy { HotEquipmentShowAdapter() }

    /**
     * Built lazily on the first empty result, and the same widget is reused for every later empty
     * result.
     */
    private val emptyWidget: EmptyWidget by lazy {
        EmptyWidget(hostContext).apply {
            setEmptyImageAndData(R.drawable.img_data_null, "暂无热门装备")
        }
    }

    /**
     * Null and empty lists take the same branch: null goes to setList and emptyWidget to setEmptyView.
     */
    private fun onEquipmentListChanged(list: ArrayList<EquipmentVO>?){
        if (list.isNullOrEmpty()) {
            hotAdapter.setList(null)
            hotAdapter.setEmptyView(emptyWidget)
        } else {
            list.forEach {
                // This mutates the received EquipmentVO objects in place, so anything else holding
                // this list also sees the new game_id.
                it.game_id = viewModel.gameId
            }
            hotAdapter.setList(list)
        }

    }

    override fun initView() {
        super.initView()
        // A gameId of 17 gives 3 columns and any other value gives 4. The value is read once, when
        // the view is set up.
        val gradCount = if (viewModel.gameId == 17) 3 else 4

        binding.recyclerView.layoutManager = GridLayoutManager(hostContext, gradCount, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = hotAdapter
    }

    override fun initEvent() {
        // Observing through viewLifecycleOwner stops delivery once the view is destroyed, so
        // binding is never touched after that point.
        viewModel.hotEquipments.observe(viewLifecycleOwner) {
            onEquipmentListChanged(it)
        }
        viewModel.requestHotEquipmentInfo()
    }

}
