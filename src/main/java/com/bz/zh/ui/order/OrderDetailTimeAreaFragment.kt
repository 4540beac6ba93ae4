/*
 * Shows the time section of an order detail screen: start and end time, rental length, the latest
 * rent-give entry, and a quick-login repair button. It reads the order from the view model it
 * shares with the host activity. Each order emission goes through onOrderChanged, which picks show
 * or hide by order status. When the section is shown, the repair check runs on IO, and tapping the
 * button asks the view model for a repair and then opens a dialog.
 */
package com.bz.zh.ui.order

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentOrderDetailTimeAreaBinding
import com.bz.zh.extension.showToast
import com.bz.zh.ui.fastlogin.QuickStartRepairDialog
import com.velraria.util.DateUtil
import com.bz.zh.vo.OrderVO
import com.bz.zh.vo.QQAutoLoginVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 订单详情 - 时间区域 Fragment
 * 负责显示开始/结束时间、租赁时长、租机赠送等信息
 */
class OrderDetailTimeAreaFragment : BaseFragment<FragmentOrderDetailTimeAreaBinding>(
    FragmentOrderDetailTimeAreaBinding::inflate
) {

    // 与宿主 Activity 共享的订单详情 ViewModel
    private val viewModelLazy = activityViewModels<OrderDetailVM>()
    /**
     * Goes through the activityViewModels lazy, so every access returns the same instance the
     * activity holds.
     */
    private val detailViewModel: OrderDetailVM
        get() = viewModelLazy.value
    /**
     * The button stays hidden until checkQuickAutoLogin confirms a successful repair-state check.
     */
    override fun initView() {
        hideRepairButton()
    }

    /**
     * Observing with viewLifecycleOwner stops updates once the view is destroyed, so binding is
     * not touched afterwards.
     */
    override fun initEvent() {
        // 监听订单变化
        detailViewModel.orderLiveData.observe(viewLifecycleOwner) { order ->
            onOrderChanged(order)
        }
    }


    /**
     * 检测QQ免登录信息并显示按钮
     */
    private fun checkQuickAutoLogin(vo: OrderVO) {
        // The network check runs on IO, and the visibility changes run back on Main.
        lifecycleScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                detailViewModel.checkRepairState(detailViewModel.orderId, userToken)
            }

            if (result.isSuccess) {
                // All four conditions must hold. For example, shfs 3 with repair_switch 0 leaves
                // the button hidden.
                if (vo.shfs == 3 && !vo.is_wx_server && vo.orderStatus == 0 && vo.repair_switch == 1) {
                    binding.tvQuickLoginRepair.visibility = View.VISIBLE
                    binding.tvQuickLoginRepair.setOnClickListener { 
                        goToRepair()
                    }
                } else {
                    binding.tvQuickLoginRepair.visibility = View.GONE
                }
            } else {
                binding.tvQuickLoginRepair.visibility = View.GONE
            }
        }
    }

    /**
     * 请求修复并弹出修复对话框
     */
    private fun goToRepair() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The loading flag is on for the length of the IO call.
            loadingState.value = true
            val result = withContext(Dispatchers.IO) {
                detailViewModel.repairQuickStartGame(userToken, detailViewModel.orderId, 303)
            }
            loadingState.value = false

            if (result.isSuccess) {
                val vo = detailViewModel.orderVO
                // The dialog needs a non-empty unlock code and game info. It reads orderVO from
                // the view model, not the order that was observed.
                if (vo?.unlockCode?.isNotEmpty() == true && detailViewModel.gameInfo != null) {
                    val orderVO = QQAutoLoginVO()
                    orderVO.unlockCode = detailViewModel.orderVO?.unlockCode
                    orderVO.gameInfo = detailViewModel.gameInfo
                    orderVO.orderid = detailViewModel.orderId
                    val dialog = QuickStartRepairDialog.create(orderVO)
                    dialog.showDialog(childFragmentManager)
                } else {
                    showToast("检测异常，请稍后再试")
                }
            } else {
                showToast(result.message)
            }
        }
    }

    /**
     * 订单变化处理
     */
    private fun onOrderChanged(order: OrderVO) {
        // Status 0 depends on orderStart. Statuses 1, 2, 3 and 5 hide the section. Any other
        // status, or an orderStart other than 0 or 1, leaves the visibility as it was.
        when (order.orderStatus) {
            0 -> {
                when {
                    order.orderStart == 1 -> showTimeArea(order)
                    order.orderStart == 0 -> hideTimeAreaAfterEnd(order)
                }
            }
            1 -> {
                hideTimeAreaOnPause(order)
            }
            2 -> {
                hideTimeAreaAfterEnd(order)
            }
            3, 5 -> {
                hideTimeAreaAfterCancel(order)
            }
        }
    }

    /**
     * 隐藏修复按钮
     */
    private fun hideRepairButton() {
        binding.tvQuickLoginRepair.visibility = View.GONE
    }

    /**
     * 隐藏时间区域
     */
    private fun hideTimeAreaAfterEnd(order: OrderVO) {
        binding.rootContainer.visibility = View.GONE
    }

    /**
     * 显示时间区域
     */
    private fun showTimeArea(order: OrderVO) {
        binding.rootContainer.visibility = View.VISIBLE
        
        // 设置开始时间
        binding.tvStartTime.text = DateUtil.reformatDateString(order.stimer!!, "HH:mm")
        binding.tvStartDate.text = DateUtil.reformatDateString(order.stimer!!, "yyyy-MM-dd")
        
        // 设置结束时间
        binding.tvEndTime.text = DateUtil.reformatDateString(order.etimer!!, "HH:mm")
        binding.tvEndDate.text = DateUtil.reformatDateString(order.etimer!!, "yyyy-MM-dd")
        
        // 设置租赁时长
        val hours = order.orderTime / 3600
        binding.tvAccountTimeLong.text = "${hours}小时"

        // 处理租机赠送
        val rentGiveList = order.rentGiveList
        if (rentGiveList != null) {
            if (rentGiveList.isNotEmpty()) {
                binding.tvRentGive.visibility = View.VISIBLE
                // Only the last entry is shown. An empty or null list hides the view.
                binding.tvRentGive.text = rentGiveList[rentGiveList.size - 1]
            } else {
                binding.tvRentGive.visibility = View.GONE
            }
        } else {
            binding.tvRentGive.visibility = View.GONE
        }
        
        // 检测QQ免登录
        if (order.shfs == 3) {
            checkQuickAutoLogin(order)
        }
    }

    /**
     * 隐藏时间区域
     */
    private fun hideTimeAreaAfterCancel(order: OrderVO) {
        binding.rootContainer.visibility = View.GONE
    }

    /**
     * 隐藏时间区域
     */
    private fun hideTimeAreaOnPause(order: OrderVO) {
        binding.rootContainer.visibility = View.GONE
    }
}
