/*
 * Shows one page of the red-packet list, filtered by the status code given to newInstance, with
 * pull-to-refresh and load-more in pages of 10. dataList is the list handed to the adapter. Its
 * size after setList or addData decides the next page number and whether the empty view is set. A
 * notification banner appears when notifications are off and it has not been dismissed today. The
 * "hint" argument decides whether tvHint shows while the banner is hidden.
 */
package com.bz.zh.ui.rp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.MainRedPacketListAdapter
import com.bz.zh.base.BaseLazyFragment
import com.bz.zh.databinding.FragmentRedPacketBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.appCache
import com.bz.zh.extension.openNotificationSettings
import com.bz.zh.extension.orDefault
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.main.MainActivity
import com.bz.zh.ui.order.RecallRecommendActivity
import com.velraria.util.DateUtil
import com.velraria.util.PermissionHelper2
import com.bz.zh.vo.RedPacketVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout

class RedPacketFragment :
    BaseLazyFragment<FragmentRedPacketBinding>({ FragmentRedPacketBinding.inflate(it) }) {

    val viewModel: RedPacketFragmentVM by viewModels()

    // Handed to the adapter at construction; loadData reads its size for paging and for the empty
    // check, relying on the adapter updating this same list.
    private var dataList = ArrayList<RedPacketVO>()
    private var adapter = MainRedPacketListAdapter(dataList)
    lateinit var emptyWidget: EmptyWidget

    lateinit var statusCode: String

    override fun initView() {
        // 红包状态，0可用 1已使用 2已过期
        statusCode = arguments?.getString("status") as String

        // Inflated against the RecyclerView's parent without attaching it; it is used only after a
        // successful load leaves the list empty.
        emptyWidget = LayoutInflater.from(hostContext)
            .inflate(R.layout.layout_data_null, binding.recyclerView.parent as ViewGroup, false) as EmptyWidget
        emptyWidget.setEmptyData("您还没有红包")
        binding.recyclerView.layoutManager = LinearLayoutManager(hostContext)
        binding.recyclerView.adapter = adapter
    }

    override fun initEvent() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more appends the next page without the loading overlay.
            loadData(false, false)
        }

        binding.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh asks for page 1 again and replaces the list.
                loadData(false, true)
            }
        })

        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_use) {
                val item = adapter.getItem(position)
                // Items with is_double_hb equal to 1 open RecallRecommendActivity; any other item
                // goes to the home tab.
                if (item is RedPacketVO && item.is_double_hb == 1) {
                    startActivity(
                        Intent(
                            requireContext(),
                            RecallRecommendActivity::class.java
                        )
                    )
                } else {
                    startActivity(MainActivity.createIntent(hostContext, HomePageTabType.Home))
                }
            }
        }

        binding.tvOpenNotification.setOnClickListener {
            openNotificationSettings(hostContext)
            AnalyticsTracker.instance.track("open_app_push", mapOf("#title" to "租号玩-红包管理"))
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivClose.setOnClickListener {
            // The dismissal time is kept so onResume can keep the banner hidden for the rest of
            // the same day.
            appCache.put("red_packet_notification_tips_recent_time", System.currentTimeMillis())
            binding.clNotification.visibility = View.GONE
            updateHintVisibility()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The view may already be gone when the lazy load fires; the first load shows the loading
        // overlay and fetches page 1.
        if (view != null) {
            loadData(true, true)
        }
    }

    override fun getTrackerVO(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO("租号玩-红包管理", "租号玩-红包管理")
    }

    override fun onResume() {
        super.onResume()

        val recentTime = appCache.getLong("red_packet_notification_tips_recent_time")
        // The banner is hidden if notifications are enabled or it was dismissed today; while the
        // banner is visible, tvHint is always hidden.
        if (PermissionHelper2.instance.isNotificationEnabled(hostContext) || DateUtil.instance.isSameDay(recentTime, System.currentTimeMillis())) {
            binding.clNotification.visibility = View.GONE
            updateHintVisibility()
        } else {
            binding.clNotification.visibility = View.VISIBLE
            binding.tvHint.visibility = View.GONE
        }
    }

    fun loadData(showLoading: Boolean, isRefresh: Boolean) {
        if (showLoading) {
            loadingState.postValue(true)
        }

        // Assumes every loaded page was full: with 20 items loaded, this gives 1 + 20/10 = page 3.
        var pageIndex = if (isRefresh) {
            1
        } else {
            1 + (dataList.size / 10)
        }
        viewModel.loadRedPackets(userToken, statusCode, pageIndex, 10)
            .observe(viewLifecycleOwner) {
                if (it.isSuccess) {
                    if (isRefresh) {
                        binding.refreshLayout.finishRefresh()
                        adapter.setList(it.data!!)
                    } else {
                        adapter.addData(it.data!!)
                    }
                    // A page shorter than 10 ends paging; exactly 10 allows another load-more
                    // request.
                    if (it.data?.size.orDefault() < 10) {
                        adapter.loadMoreModule.loadMoreEnd()
                    } else {
                        adapter.loadMoreModule.loadMoreComplete()
                    }
                    // Checked after the list is updated, so the empty view is set only when no
                    // items remain.
                    if (dataList.size == 0) {
                        adapter.setEmptyView(emptyWidget)
                    }
                } else if (isRefresh) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    adapter.loadMoreModule.loadMoreFail()
                }
                // Hides the overlay only when this same call showed it.
                if (showLoading) {
                    loadingState.postValue(false)
                }
            }
    }

    private fun updateHintVisibility() {
        // Reads the flag stored by newInstance; when true, tvHint shows whenever the banner is
        // hidden.
        val hint = arguments?.getBoolean("hint") as Boolean
        if (hint) {
            binding.tvHint.visibility = View.VISIBLE
        } else {
            binding.tvHint.visibility = View.GONE
        }
    }

    companion object {

        /**
         * Packs the status code and hint flag into the fragment's arguments, where initView and
         * updateHintVisibility read them back.
         */
        fun newInstance(hint: Boolean, statusCode: String): RedPacketFragment {
            val arguments = Bundle()
            arguments.putString("status", statusCode)
            arguments.putBoolean("hint", hint)
            val fragment = RedPacketFragment()
            fragment.arguments = arguments
            return fragment
        }

    }
}
