/*
 * Shows the user's refund records in a paged list with pull-to-refresh and load-more. initEvent
 * connects both gestures to requestApi and starts the first refresh. requestApi either replaces
 * the list or appends one page to it. refundDetails is the list the adapter was built on, and its
 * size sets both the next page number and whether the empty view is shown.
 */
package com.bz.zh.ui.wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.MyRefundDetailAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityMyRefundDetailBinding
import com.bz.zh.vo.MyRefundDetailVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout

class MyRefundDetailActivity : BaseAppCompatActivity<ActivityMyRefundDetailBinding>(ActivityMyRefundDetailBinding::inflate) {

    private val viewModel by viewModels<MyMoneyDetailVM>()

    private val refundDetails = arrayListOf<MyRefundDetailVO>()
    private val adapter = MyRefundDetailAdapter(refundDetails)
    private val pageSize = 10
    lateinit var emptyWidget: EmptyWidget

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        binding.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.OnRefreshListener {

            override fun onRefresh() {
                requestApi(true)
            }
        })
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestApi(false)
        }
        // Posted so the refresh starts after the layout has been attached and measured; this first
        // refresh is what loads page one.
        binding.refreshLayout.post {
            binding.refreshLayout.setToRefreshDirectly(0L)
        }
    }



    private fun requestApi(isRefresh : Boolean) {
            var pageNum = 1
            if (!isRefresh) {
                // The next page follows from the items already held: with 20 loaded and pageSize
                // 10, pageNum becomes 1 + 2 = 3.
                pageNum += refundDetails.size / pageSize
            }
            viewModel.fetchRefunds(userToken, pageNum, pageSize).observe(this) {

                if (it.isSuccess()) {
                    val response = it.data
                    val refunds = response?.list
                    if (isRefresh) {
                        binding.refreshLayout.finishRefresh()
                        adapter.setList(refunds!!)
                    } else {
                        adapter.addData(refunds!!)
                    }
                    val currentPageSize = response?.list?.size ?: 0
                    // A page shorter than pageSize, including an empty or missing list, ends
                    // load-more; a full page keeps it open for another request.
                    if (currentPageSize < pageSize) {
                        adapter.loadMoreModule.loadMoreEnd(false)
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }

                    // emptyWidget is assigned in initView, and it must be set before any response
                    // arrives here, because reading an unset lateinit property throws.
                    if (this.refundDetails.size == 0) {
                        adapter.setEmptyView(emptyWidget)
                    }
                } else if (isRefresh) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
    }

    override fun initView() {
        emptyWidget = LayoutInflater.from(this).inflate(R.layout.layout_data_null, binding.recyclerViewRefundDesc.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setEmptyData("暂无退款记录")

        binding.recyclerViewRefundDesc.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewRefundDesc.adapter = adapter
    }
}
