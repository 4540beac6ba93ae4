/*
 * Shows an order's complaint records in a paged, pull-to-refresh list, with an optional
 * appeal-timeout entry placed first. initView creates the adapter over the complaints list and
 * builds the empty-state widget. initEvent then wires the listeners and posts an initial refresh.
 * Every refresh or load-more goes through requestApi, whose LiveData result lands in
 * onOrdersLoaded, which fills or extends the adapter and settles the refresh, load-more and empty
 * states. The page size is fixed at 10 in both the request and the end-of-list check.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.OrderComplaintMoreAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderComplaintMoreBinding
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.showToast
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.web.CustomerServiceActivity
import com.bz.zh.vo.OrderAppealTimeoutVO
import com.bz.zh.vo.OrderComplaintVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

class OrderComplaintMoreActivity : BaseAppCompatActivity<ActivityOrderComplaintMoreBinding>(ActivityOrderComplaintMoreBinding::inflate) {

    /**
     * Assigned in initView; initEvent and onOrdersLoaded dereference it, so initView must have run
     * before either.
     */
    lateinit var adapter: OrderComplaintMoreAdapter
    lateinit var emptyWidget: EmptyWidget

    val vm by viewModels<OrderComplaintVM>()

    private val complaints = arrayListOf<OrderComplaintVO>()

    /**
     * Read from the launching intent and also forwarded to the refund-process screen.
     */
    private val orderId by activityStringArg(name = "orderId")

    private val hasRefundProcess by activityBooleanArg(name = "hasRefundProcess")

    /**
     * 超时维权提示
     */
    private val appealTimeout by lazy { intent.getSerializableExtra("appeal_timeout") as OrderAppealTimeoutVO? }

    /**
     * 请求 api
     */
    fun requestApi(refresh: Boolean) {
        // The next page is derived from the number of items already held: with 20 complaints the
        // request asks for page 20 / 10 + 1 = 3. A refresh always asks for page 1.
        val parameter = hashMapOf<String, Any>(
            "page" to if (refresh) 1 else (complaints.size / 10 + 1),
            "token" to userToken,
            "orderId" to orderId,
            "pageSize" to 10
        )
        // Each call observes a fresh LiveData tied to this activity's lifecycle.
        vm.requestComplaints(parameter).observe(this) { onOrdersLoaded(refresh, it) }
    }

    private fun onCustomerServiceClick(v: View) {
        startActivity(Intent(this, CustomerServiceActivity::class.java))
    }

    private fun onLoadMore() {
        requestApi(refresh = false)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.complaint_photo -> {
                val browser = MNImageBrowser.with(this)
                // The viewer always opens at the first image of the tapped complaint's imgurls.
                browser.setCurrentPosition(0)
                browser.setImageEngine(GlideImageBrowserLoader())
                browser.setImageUrl(complaints[position].imgurls)
                browser.setFullScreenMode(true)
                browser.setOpenPullDownGestureEffect(true)
                browser.setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                browser.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
                browser.show(view)
            }
            R.id.tv_refund_process -> {
                startActivity(Intent(this, OrderRefundProcessActivity::class.java).apply {
                    putExtra("orderId", orderId)
                })
            }
        }
    }

    /**
     * Triggers the refresh layout immediately, with zero delay.
     */
    private fun startRefreshing() = binding.refreshLayout.setToRefreshDirectly(0L)

    private fun onOrdersLoaded(refresh: Boolean, it: ApiResponse<List<OrderComplaintVO>>) {
        if (it.isSuccess) {
            if (it.data != null) {
                // A refresh replaces the whole list, then inserts the entry that buildComplaint
                // makes from appealTimeout at index 0, but only when that entry is non-null.
                if (refresh) {
                    loadingState.value = false
                    binding.refreshLayout.finishRefresh()
                    adapter.setList(it.data)
                    val timeout = vm.buildComplaint(appealTimeout)
                    if (timeout != null)
                        adapter.addData(0, timeout)
                } else {
                    adapter.addData(it.data)
                }
                // 不足一页时结束加载更多
                if ((it.data?.size ?: 0) < 10) {
                    // A page of 7 items ends loading here, while exactly 10 items leaves room for
                    // another request.
                    adapter.loadMoreModule.loadMoreEnd()
                } else {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                // Checks the backing list after the adapter update, showing the empty widget and
                // hiding the divider line when nothing is held.
                if (complaints.isNullOrEmpty()) {
                    adapter.setEmptyView(emptyWidget)
                    binding.vLine.visibility = View.GONE
                } else {
                    binding.vLine.visibility = View.VISIBLE
                }
                // Runs on every successful non-null result, for both refresh and load-more.
                adapter.updateRefundProcess(appealTimeout, hasRefundProcess)
            } else {
                // A null payload is treated as empty: the refresh indicator stops and the empty
                // widget is shown.
                binding.refreshLayout.finishRefresh()
                adapter.setEmptyView(emptyWidget)
                binding.vLine.visibility = View.GONE
            }
        } else {
            showToast(it.message)
            // On failure, a refresh only clears its loading state and indicator and keeps the
            // current rows, while a load-more is marked as failed.
            if (refresh) {
                loadingState.value = false
                binding.refreshLayout.finishRefresh()
            } else {
                adapter.loadMoreModule.loadMoreFail()
            }
        }
    }

    override fun initEvent() {
        binding.statusLayout.setOnLeftClickListener { finish() }
        binding.refreshLayout.setRefreshListener { requestApi(refresh = true) }
        binding.tvKf.setOnClickListener(::onCustomerServiceClick)
        adapter.loadMoreModule.setOnLoadMoreListener(::onLoadMore)
        adapter.setOnItemChildClickListener(::onItemChildClick)
        // Posted rather than called directly, so the first refresh starts on a later UI-thread
        // pass, after this method returns.
        binding.refreshLayout.post(::startRefreshing)
    }

    override fun initView() {
        val inflater = LayoutInflater.from(this)
        val root = binding.recyclerView.parent as ViewGroup
        // Inflated against the recycler's parent to get layout params but not attached to it,
        // because the adapter displays it as its empty view.
        emptyWidget = inflater.inflate(R.layout.layout_data_null, root, false) as EmptyWidget
        emptyWidget.setEmptyData(getFormattedString(R.string.str_complaint_data_null))

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@OrderComplaintMoreActivity)
            addItemDecoration(VerticalLineDecoration(true, getDimensionOffset(R.dimen.dp10)))
        }
        // The adapter is built over complaints, the same list whose size drives paging in
        // requestApi.
        adapter = OrderComplaintMoreAdapter(complaints)
        binding.recyclerView.adapter = adapter
    }
}
