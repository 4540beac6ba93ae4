package com.bz.zh.ui.main.game

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.MainGameAccountFilterAdapter
import com.bz.zh.adapter.MainGameAccountListAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivitySingleGameListBinding
import com.bz.zh.ui.main.IndexGameVM
import com.bz.zh.ui.order.AccountDetailDialog
import com.bz.zh.vo.IndexGameListVO

/**
 * 单个游戏的账号列表：热门筛选标签、下拉刷新与分页加载，点击账号打开账号详情。
 */
class SingleGameListActivity :
    BaseAppCompatActivity<ActivitySingleGameListBinding>(ActivitySingleGameListBinding::inflate) {

    /**
     * The extra keys "title" and "gid" must match the reads in initView and gameId.
     */
    companion object {
        fun start(activity: BaseAppCompatActivity<*>, title: String?, gameId: String?) {
            activity.startActivity(Intent(activity, SingleGameListActivity::class.java).apply {
                putExtra("title", title)
                putExtra("gid", gameId)
            })
        }
    }

    private val vm: IndexGameVM by viewModels()
    private val listAdapter = MainGameAccountListAdapter(arrayListOf(), true)
    private val hotFilterAdapter = MainGameAccountFilterAdapter(arrayListOf())
    /**
     * The next page to request. It only moves past a full page, so a failed load-more asks for the
     * same page again.
     */
    private var pageIndex = 1

    /**
     * A missing extra is sent as an empty gameId rather than failing.
     */
    private val gameId: String get() = intent.getStringExtra("gid").orEmpty()

    override fun initView() {
        binding.titleBar.setTitle(intent.getStringExtra("title").orEmpty())
        binding.gameList.layoutManager = GridLayoutManager(this, 2)
        binding.gameList.adapter = listAdapter
        binding.hotFilterList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.hotFilterList.adapter = hotFilterAdapter
        requestList(true)
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
        binding.pullRefreshLayout.setRefreshListener { requestList(true) }
        listAdapter.loadMoreModule.setOnLoadMoreListener { requestList(false) }
        // Toggling a tag changes the keyWords summary, so the list restarts from page 1.
        hotFilterAdapter.setOnItemClickListener { _, _, position ->
            val vo = hotFilterAdapter.data[position]
            vo.item_select = !vo.item_select
            hotFilterAdapter.notifyItemChanged(position)
            requestList(true)
        }
        listAdapter.setOnItemChildClickListener { _, view, position ->
            val vo = listAdapter.getItem(position)
            when (view.id) {
                R.id.ll_root -> showAccountDetail(vo, true, position)
                // The rent button opens the dialog only when zt is not 1 and maintenance_status is
                // not 0. Otherwise the tap does nothing.
                R.id.tv_do_rent -> if (vo.zt != 1 && vo.maintenance_status != 0) showAccountDetail(vo, false, position)
            }
        }
    }

    private fun showAccountDetail(vo: IndexGameListVO, detail: Boolean, position: Int) {
        AccountDetailDialog.newInstance(
            id = vo.id,
            pageSource = "main_page",
            trackingCode = vo.fbdhc2,
            trackingSource = vo.hifoTrk,
            isSkipDetail = detail,
            clickPosition = position
        ).showDialog(supportFragmentManager)
    }

    /** Page [pageIndex] of the game's accounts, filtered by the selected hot tags. */
    private fun requestList(clear: Boolean) {
        // A refresh always restarts at page 1. A load-more keeps the current pageIndex.
        if (clear) pageIndex = 1
        val params = hashMapOf<String, Any>(
            "gameId" to gameId,
            "token" to userToken,
            "version" to 2510,
            "deviceType" to "2",
            "page" to pageIndex,
            "is_premium" to 1,
            "keyWords" to vm.buildFilterSummary(hotFilterAdapter.data)
        )
        vm.fetchIndexGame(params).observe(this) { response ->
            if (response.isSuccess) {
                val filters = response.data?.filters.orEmpty()
                binding.hotFilterList.visibility = if (filters.isEmpty()) View.GONE else View.VISIBLE
                // Tags are replaced only when their count changes, so refreshes that return the
                // same number of filters keep the user's item_select toggles.
                if (hotFilterAdapter.data.size != filters.size) hotFilterAdapter.setList(filters)
                val list = response.data?.list.orEmpty()
                if (clear) listAdapter.setList(list) else listAdapter.addData(list)
                // Only a full page allows more. With pageSize 20, a list of 20 moves to the next
                // page, while 12 or 0 ends loading. With no pageSize, any non-empty list counts as
                // full.
                if (list.isNotEmpty() && list.size >= (response.data?.pageSize ?: 0)) {
                    listAdapter.loadMoreModule.loadMoreComplete()
                    pageIndex++
                } else {
                    listAdapter.loadMoreModule.loadMoreEnd()
                }
            } else if (!clear) {
                // A failed refresh leaves the load-more state alone. Only a failed load-more is
                // marked as failed.
                listAdapter.loadMoreModule.loadMoreFail()
            }
            // The refresh indicator stops on success and on failure alike.
            if (clear) binding.pullRefreshLayout.finishRefresh()
        }
    }
}
