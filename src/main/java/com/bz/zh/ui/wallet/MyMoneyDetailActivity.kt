/*
 * Shows a paged list of fund details or withdrawal records, chosen by the integer type argument.
 * Pull-to-refresh asks for page 1 and replaces the list. The adapter's load-more callback asks for
 * the next page and appends it. Both paths go through requestApi, which gets a LiveData from
 * MyMoneyDetailVM and passes each result to onApiResponse. emptyWidget is lateinit and is set in
 * initView, and onApiResponse reads it.
 */
package com.bz.zh.ui.wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.MyMoneyDetailAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityMyMoneyDetailBinding
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.intOrDefault
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.MyMoneyDetailVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout

class MyMoneyDetailActivity : BaseAppCompatActivity<ActivityMyMoneyDetailBinding>(ActivityMyMoneyDetailBinding::inflate) {

    private val viewModel: MyMoneyDetailVM by viewModels()

    lateinit var emptyWidget: EmptyWidget
    private val dataList = arrayListOf<MyMoneyDetailVO>()
    private val adapter = MyMoneyDetailAdapter(dataList)
    private val type by activityIntArg("type")
    /**
     * The page size is sent with each request and also serves as the threshold for detecting the
     * last page.
     */
    private val pageSize = 10

    private fun loadMore() {
        requestApi(false)
    }

    private fun refreshDirectly() {
        binding.refreshLayout.setToRefreshDirectly(0L)
    }

    private fun requestApi(refresh: Boolean) {
        // Next page number is derived from the number of items already loaded
        val page = if (refresh) 1 else dataList.size / pageSize + 1
        viewModel.fetchDetails(userToken, pageSize, page, type).observe(this) {
            onApiResponse(refresh, it)
        }
    }

    private fun onApiResponse(refresh: Boolean, it: ApiResponse<List<MyMoneyDetailVO>>) {
        if (it.isSuccess) {
            if (refresh) {
                adapter.setList(it.data!!)
                binding.refreshLayout.finishRefresh()
            } else {
                adapter.addData(it.data!!)
            }
            // A short page ends paging. For example, 7 items (fewer than 10) calls loadMoreEnd,
            // while a full 10 calls loadMoreComplete so another page can be requested.
            if (it.data?.size.intOrDefault() < pageSize) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            // dataList is the list given to the adapter when it was built. The empty view is
            // attached only after a successful response leaves it with no items.
            if (dataList.size == 0) {
                adapter.setEmptyView(emptyWidget)
            }
        } else if (refresh) {
            binding.refreshLayout.finishRefresh()
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun initView() {
        // The view is inflated against the list's parent for layout params but not attached, so
        // the adapter can show it as its empty view.
        emptyWidget = LayoutInflater.from(this).inflate(R.layout.layout_data_null, binding.recyclerViewDesc.parent as ViewGroup, false) as EmptyWidget
        binding.recyclerViewDesc.run {
            layoutManager = LinearLayoutManager(this@MyMoneyDetailActivity)
            adapter = this@MyMoneyDetailActivity.adapter
        }
        // Type 1 means withdrawal records, and any other value falls back to fund details,
        // matching the branch in MyMoneyDetailVM.fetchDetails.
        when (type) {
            0 -> {
                binding.titleBar.setTitle("资金明细")
                emptyWidget.setEmptyData( "暂无资金明细")
            }
            1 -> {
                binding.titleBar.setTitle("提现记录")
                emptyWidget.setEmptyData( "暂无提现记录")
            }
            else -> {
                binding.titleBar.setTitle("资金明细")
                emptyWidget.setEmptyData( "暂无资金明细")
            }
        }
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        binding.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                requestApi(true)
            }
        })
        // Posting delays the first load until the refresh layout has been laid out. The load is
        // then started through the layout's refresh rather than by calling requestApi directly.
        binding.refreshLayout.post {
            refreshDirectly()
        }
    }
}
