/*
 * Shows one tab of a paged order list, filtered by a status string from the fragment arguments,
 * and fetches 20-row pages through the activity-shared OrderListVM into OrderListAdapter. initView
 * must run before initEvent and loadOrders, because both use the lateinit adapter. Page one is
 * reloaded on every resume, on pull-to-refresh, and on the "order_success_in_order_list" event.
 * The adapter's load-more hook appends later pages. Item child clicks lead to a pre-detail status
 * check, an account detail dialog, or the complaint screen.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.OrderListAdapter
import com.bz.zh.base.BaseLazyFragment
import com.bz.zh.databinding.FragmentOrderStatusTabBinding
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.parseUnlockCode
import com.bz.zh.vo.OrderVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.jeremyliao.liveeventbus.LiveEventBus

class OrderStatusTabFragment : BaseLazyFragment<FragmentOrderStatusTabBinding>(FragmentOrderStatusTabBinding::inflate) {
    private val orderStatus by fragmentStringArg("order_status")
    private val preStateVM by viewModels<OrderPreStateVM>()

    companion object {
        // Stores the status under the same "order_status" key that the orderStatus delegate reads
        // back.
        fun newInstance(orderStatus: String): OrderStatusTabFragment {
            return OrderStatusTabFragment().apply {
                arguments = Bundle().apply {
                    putString("order_status", orderStatus)
                }
            }
        }
    }

    /**
     * Scoped to the host activity, so this tab shares one instance with anything else in that
     * activity that asks for OrderListVM.
     */
    val orderListVM by activityViewModels<OrderListVM>()

    /**
     * Built once on first use and reused each time a load ends with no rows.
     */
    private val emptyWidget by lazy {
        EmptyWidget(hostContext).apply {
            setEmptyImageAndData(
                R.drawable.img_data_null, "您还没有订单"
            )
        }
    }

    private lateinit var orderListAdapter: OrderListAdapter

    override fun initView() {
        orderListAdapter = OrderListAdapter(requireActivity(), arrayListOf())
        binding.recyclerOrderFilter.layoutManager = LinearLayoutManager(hostContext)
        binding.recyclerOrderFilter.adapter = orderListAdapter
        binding.recyclerOrderFilter.addItemDecoration(VerticalLineDecoration(false, hostContext.getDimensionOffset(R.dimen.dp8)))
        orderListAdapter.setClickCallback { orderListVM.trackPageClick("常租账号-货架点击") }
    }

    override fun getTrackerVO(): ScreenAutoTrackerVO? {
        // Statuses "0" to "3" get their own tracking names; any other value, including an empty
        // status, falls back to the general list name.
        return when (orderStatus) {
            "0" -> ScreenAutoTrackerVO("租号玩-订单列表-进行中", "租号玩-订单列表-进行中")
            "1" -> ScreenAutoTrackerVO("租号玩-订单列表-投诉", "租号玩-订单列表-投诉")
            "2" -> ScreenAutoTrackerVO("租号玩-订单列表-已完成", "租号玩-订单列表-已完成")
            "3" -> ScreenAutoTrackerVO("租号玩-订单列表-撤单", "租号玩-订单列表-撤单")
            else -> ScreenAutoTrackerVO("租号玩-租赁订单列表", "租号玩-租赁订单列表")
        }
    }

    override fun initEvent() {
        LiveEventBus.get("order_success_in_order_list", Boolean::class.java).observe(viewLifecycleOwner) {
            // The new-order event only reloads the tab with an empty status or status "0"; other
            // tabs ignore it.
            if (orderStatus == "" || orderStatus == "0") {
                loadOrders(true)
            }
        }

        binding.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadOrders(true)
                // A manual pull also asks the shared view model to show its guide again.
                orderListVM.guideVisible.postValue(true)
            }
        })

        orderListAdapter.loadMoreModule.setOnLoadMoreListener {
            loadOrders(false)
        }

        orderListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val vo = adapter.getItem(position) as OrderVO
            when (view.id) {
                R.id.ll_item_root -> {
                    preStateVM.checkOrderStatusPreDetail(hostContext, vo.id!!, vo.unlockCode.parseUnlockCode())
                }

                R.id.tv_order_pay -> {
                    // An order with status 2 or 3 and actStatus 0 opens the dialog with an empty
                    // order id. Any other combination passes vo.id, which throws if it is null.
                    if ((vo.orderStatus == 2 || vo.orderStatus == 3) && vo.actStatus == 0) {
                        // 重新下单
                        orderListVM.trackPageClick(if (vo.orderStatus == 2) "再来一单" else "重新下单")
                        AccountDetailDialog.newInstance(vo.actId, "", "order_list_page", isSkipDetail = false, clickPosition = position).showDialog(childFragmentManager)
                    } else {
                        // 弹窗
                        orderListVM.trackPageClick("我要续租")
                        AccountDetailDialog.newInstance(
                            vo.actId,
                            vo.id!!,
                            "order_list_page",
                            isSkipDetail = false,
                            clickPosition = position
                        ).showDialog(childFragmentManager)
                    }
                }

                R.id.tv_ts -> {
                    orderListVM.trackPageClick("投诉结果")
                    startActivity(Intent(hostContext, OrderComplaintMoreActivity::class.java).apply {
                        putExtra("orderId", vo.id)
                    })
                }
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Clears the loading indicator when leaving, so a request still in flight cannot leave it
        // showing.
        loadingState.postValue(false)
    }

    override fun onResume() {
        super.onResume()
        // Page one is requested again on every resume, not only the first time.
        loadOrders(true)
    }

    fun loadOrders(isFirst: Boolean) {
        // The spinner shows only while the list has neither rows nor the empty view, so later
        // reloads keep the current rows on screen.
        val needLoading = orderListAdapter.data.isEmpty() && !orderListAdapter.hasEmptyView()
        if (needLoading) loadingState.postValue(true)
        // The next page follows from the row count. For example, 40 loaded rows give 40 / 20 + 1 =
        // page 3.
        val params = hashMapOf<String, Any>(
            "page" to (if (isFirst) 1 else orderListAdapter.itemCount / 20 + 1),
            "token" to userToken,
            "keyType" to 1,
            "pageSize" to 20,
            "orderStatus" to orderStatus,
            "haoStatus" to (if (orderListVM.loading) 1 else 0),
            "haoMarking" to (if (orderListVM.refreshing) 1 else 0)
        )

        // Each call observes a new LiveData bound to the view lifecycle, so its results stop
        // arriving once the view is destroyed.
        orderListVM.requestOrderList(params).observe(viewLifecycleOwner) { response ->
            if (response.isSuccess) {
                if (isFirst) {
                    loadingState.postValue(false)
                    binding.refreshLayout.finishRefresh()
                    orderListAdapter.setList(response.data!!)
                } else {
                    orderListAdapter.addData(response.data!!)
                }
                // A page shorter than 20 rows is taken as the last, and loadMoreEnd stops further
                // load-more requests.
                if (response.data?.size!! < 20) {
                    orderListAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    orderListAdapter.loadMoreModule.loadMoreComplete()
                }
                // The empty view is attached only after a successful load that leaves the adapter
                // with no items.
                if (orderListAdapter.itemCount == 0) {
                    orderListAdapter.setEmptyView(emptyWidget)
                }
            } else if (isFirst) {
                // A failed first page only stops the refresh animation and keeps any old rows. A
                // failed later page is reported to the load-more module instead.
                binding.refreshLayout.finishRefresh()
            } else {
                orderListAdapter.loadMoreModule.loadMoreFail()
            }
            // Hides the spinner only if this call showed it.
            if (needLoading) loadingState.postValue(false)
        }
    }
}
