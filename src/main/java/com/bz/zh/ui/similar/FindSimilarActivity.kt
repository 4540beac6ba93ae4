/*
 * Shows accounts similar to one passed in the intent, with pull-to-refresh, paging, favouriting
 * and exposure reporting. initView fills the header from the intent extras, copies hid and
 * pageFrom into FindSimilarVM, attaches the adapter, creates the exposure util and requests the
 * first page. initEvent observes the view model's list and favourite results, wires clicks to the
 * detail dialog or favourite toggle, and connects adapter visibility events to the exposure util.
 * The lifecycle callbacks and initEvent all use rvItemExposureUtil, so initView must assign it
 * before any of them runs.
 */
package com.bz.zh.ui.similar

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.FindSimilarAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.ActivityFindSimilarBinding
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.dpToPxInt
import com.bz.zh.extension.loadImage
import com.bz.zh.net.DataLoadState
import com.bz.zh.ui.order.AccountDetailDialog
import com.bz.zh.ui.search.SearchActivity
import com.bz.zh.util.exposure.ExposureCallback
import com.bz.zh.util.exposure.RVItemExposureUtil
import com.bz.zh.vo.FindSimilarIntentDataVO
import com.bz.zh.vo.FindSimilarItemVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout

class FindSimilarActivity : BaseAppCompatActivity<ActivityFindSimilarBinding>(ActivityFindSimilarBinding::inflate) {

    private val viewModel: FindSimilarVM by viewModels()

    /**
     * Lateinit, assigned in initView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rvItemExposureUtil: RVItemExposureUtil<FindSimilarItemVO>

    private val adapter: FindSimilarAdapter by lazy { FindSimilarAdapter() }

    /**
     * The nullable cast yields null when the "gameData" extra is missing, so every later read
     * falls back through orEmpty.
     */
    private val intentData: FindSimilarIntentDataVO? by lazy {
        intent.getSerializableExtra("gameData") as FindSimilarIntentDataVO?
    }

    private val pageFrom: String by activityStringArg("page_from")

    private val emptyView: View by lazy {
        EmptyWidget(this).apply {
            setEmptyImageAndData(R.drawable.img_search_null, "暂时没有此类账号，再看看别的账号吧")
        }
    }

    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO("租号玩-找相似", "租号玩-找相似")
    }

    override fun initEvent() {
        viewModel.listLiveData.observe(this) {
            // A first page replaces the whole list and jumps to the top; an empty or null first
            // page clears the list and shows emptyView. The refresh spinner is stopped in both
            // cases.
            if (it.isFirstPage) {
                binding.qmuiRefreshLayout.finishRefresh()
                if (!it.data.isNullOrEmpty()) {
                    adapter.setList(it.data)
                    binding.dataRecyclerView.scrollToPosition(0)
                } else {
                    adapter.setList(null)
                    adapter.setEmptyView(emptyView)
                }
            } else {
                // Later pages map the load state onto the load-more footer, then append any
                // returned items, so a NO_MORE result that still carries items adds them.
                when (it.loadState) {
                    DataLoadState.SUCCESS -> adapter.loadMoreModule.loadMoreComplete()
                    DataLoadState.FAIL -> adapter.loadMoreModule.loadMoreFail()
                    DataLoadState.NO_MORE -> adapter.loadMoreModule.loadMoreEnd()
                    else -> {}
                }
                if (!it.data.isNullOrEmpty()) {
                    adapter.addData(it.data!!)
                }
            }
        }

        viewModel.collectLiveData.observe(this) {
            // The pair is (position, collected). The guard drops results for rows that no longer
            // exist, e.g. a toggle for position 5 arriving after a refresh left 3 items.
            if (adapter.data.size <= it.first) return@observe
            if (it.second) {
                adapter.data[it.first].isCollect = 1
            } else {
                adapter.data[it.first].isCollect = 0
            }
            adapter.notifyItemChanged(it.first)
        }

        // The header opens the dialog for the source account itself, with click position 0.
        binding.containerLayout.clickWithTrigger { showAccountDetail(viewModel.hid, true, 0) }

        binding.titleBar.setOnLeftClickListener { finish() }
        binding.titleBar.setOnRightClickListener { startActivity(Intent(this, SearchActivity::class.java)) }

        binding.qmuiRefreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // false restarts from the first page, as the initial load in initView does.
                viewModel.requestSimilarData(false)
            }
        })

        adapter.loadMoreModule.setOnLoadMoreListener {
            // true asks for the next page; the result comes back through listLiveData with
            // isFirstPage false.
            viewModel.requestSimilarData(true)
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = (adapter.data[position] as FindSimilarItemVO)
            when (view.id) {
                R.id.ll_itemMainBody -> showAccountDetail(item.hid, true, position)
                R.id.tv_rent -> showAccountDetail(item.hid, false, position)
                // The current state is passed so the view model can flip it; the outcome returns
                // through collectLiveData, which updates the row.
                R.id.ll_collect -> viewModel.collectSwitch(position, (item.isCollect == 1), item.hid, item.pmoney)
            }
        }

        // Exposed items are reported through the view model; the adapter feeds item visibility to the util
        rvItemExposureUtil.setExposureCallback { items ->
            viewModel.reportExposure(items)
        }
        adapter.setExposureListener(object : ExposureCallback<FindSimilarItemVO> {
            override fun onItemVisible(data: FindSimilarItemVO, position: Int, itemView: View) {
                rvItemExposureUtil.addItem(data, position, itemView)
            }

            override fun onItemInvisible(position: Int, itemView: View) {
                rvItemExposureUtil.onItemRemoved(position, itemView)
            }
        })
        rvItemExposureUtil.register()
    }

    /**
     * The dialog is shown on ContextProvider.currentActivity rather than this activity, and
     * nothing happens when that is null or not a FragmentActivity. The row body and header pass
     * skipDetail true, the rent button false.
     */
    private fun showAccountDetail(hid: String, skipDetail: Boolean, position: Int) {
        ContextProvider.currentActivity?.let {
            if (it is FragmentActivity) {
                AccountDetailDialog.newInstance(hid, pageSource = "find_similar"
                        , isSkipDetail = skipDetail, clickPosition = position)
                        .showDialog(it.supportFragmentManager)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        bindGoodsInfo()

        binding.dataRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.dataRecyclerView.adapter = adapter

        // Built after the adapter is attached, and before initEvent registers callbacks on it.
        rvItemExposureUtil = RVItemExposureUtil(binding.dataRecyclerView)
        viewModel.requestSimilarData(false)
    }

    private fun bindGoodsInfo() {
        // hid and pageFrom must reach the view model before requestSimilarData runs in initView.
        viewModel.hid = intentData?.hid.orEmpty()
        viewModel.pageFrom = pageFrom
        val imgUrl = intentData?.imgurl.orEmpty()
        // Without an image URL the image view is removed from the layout instead of showing a
        // blank.
        if (imgUrl.isNotEmpty()) {
            binding.goodsImage.loadImage(this, imgUrl, dpToPxInt(8f))
        } else {
            binding.goodsImage.visibility = View.GONE
        }
        binding.goodsNameText.text = intentData?.pn.orEmpty()
        binding.platformText.text = intentData?.platform.orEmpty()
        binding.priceText.text = "¥${intentData?.pmoney}"
    }

    override fun onDestroy() {
        super.onDestroy()
        rvItemExposureUtil.release()
    }

    override fun onPause() {
        super.onPause()
        // Each pause calls onDetach; each resume, including the first after initView, calls
        // forceReport.
        rvItemExposureUtil.onDetach()
    }

    override fun onResume() {
        super.onResume()
        rvItemExposureUtil.forceReport()
    }
}
