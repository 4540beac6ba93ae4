/*
 * Shows a paged list of appraisals for one rent item. initEvent checks the intent extras, connects
 * the widget's sort and paging callbacks to loadData, and loads the first page. loadData builds
 * the request from the shared sort flag and page counter, then asks the view model for the list.
 * handleResponse then fills the widget and moves the page counter forward.
 */
package com.bz.zh.ui.detail

import android.util.Log
import androidx.activity.viewModels
import com.bz.zh.adapter.AppraiseAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityAppraiseDetailBinding
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.showToast
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.detail.view.RentAppraiseWidget
import com.bz.zh.vo.AppraiseDetailVO
import com.bz.zh.vo.RenterDetailVO

/**
 * 更多留评
 * */
class AppraiseDetailActivity : BaseAppCompatActivity<ActivityAppraiseDetailBinding>(ActivityAppraiseDetailBinding::inflate) {

    val vm: AppraiseDetailVM by viewModels()
    private var adapter: AppraiseAdapter? = null

    /**
     * Sort flag sent as order_type, where true maps to 0 and false to 1. It changes only in
     * onSortChanged, which then reloads from page 1.
     */
    private var isNewest = true
    /**
     * Next page to request. It is reset to 1 on refresh and moved forward only after a full page
     * arrives.
     */
    var pageIndex = 1
    private val pageSize = 10

    private val renterDetailVO: RenterDetailVO? by lazy {
        intent.getSerializableExtra("renterDetailVO") as RenterDetailVO?
    }

    private val rentId by activityStringArg("rentId")

    override fun initEvent() {
        if (renterDetailVO == null) {
            showToast("数据异常，稍后再试！")
            finish()
        } else if (rentId.isNullOrEmpty()) {
            showToast("数据异常，稍后再试！")
            finish()
        }

        binding.titleBar.setOnLeftClickListener { finish() }

        binding.appraiseWidget.setOnAppraiseListener(object : RentAppraiseWidget.OnAppraiseListener {
            override fun onSortChanged(isNewest: Boolean) {
                // The qualified this is needed because the callback parameter hides the activity
                // field of the same name.
                this@AppraiseDetailActivity.isNewest = isNewest
                loadData(true)
                Log.e("appraise", "onAppraiseTagSwitch:isNewest:${isNewest}")
            }

            override fun loadAppraises(isRefresh: Boolean) {
                loadData(isRefresh)
                Log.e("appraise", "onAppraiseRefresh:${isRefresh}")
            }

            override fun onAppraiseClick() {
            }
        })

        adapter?.loadMoreModule?.setOnLoadMoreListener { loadData(false) }
        loadData(true)
    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            loadingState.value = true
            pageIndex = 1
        }

        val params = hashMapOf<String, Any>()
        params["token"] = getUserToken()
        params["page"] = pageIndex
        params["actId"] = rentId
        params["order_type"] = if (isNewest) 0 else 1
        params["pageSize"] = pageSize

        vm.fetchAppraises(params).observe(this) {
            handleResponse(isRefresh, it)
        }
    }

    private fun handleResponse(isRefresh: Boolean, it: ApiResponse<List<AppraiseDetailVO>>) {
        loadingState.value = false

        if (it.status == 1) {
            // Tag data comes from the intent's renterDetailVO, not from the response, and is set
            // again on each successful page.
            binding.appraiseWidget.setAppraiseTagData(renterDetailVO?.markTagList!!)

            binding.appraiseWidget.setAppraiseData(isRefresh, it.data)

            val list = it.data
            // A page shorter than pageSize counts as the end, so pageIndex stays put. For example,
            // 10 items move page 1 to 2, while 7 items leave it at 1.
            if (list != null && list.size == pageSize) {
                pageIndex++
            }
        } else {
            showToast(it.message)
        }
    }
}
