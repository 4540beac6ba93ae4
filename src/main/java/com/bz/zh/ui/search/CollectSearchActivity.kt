/*
 * Runs a collection search screen: a search box that opens with a shared-element transition, a
 * flow layout of past keywords, and a paged result list with a load-more footer. Typed text, the
 * keyboard search key, history tags and order-success events all go to vm.fetchCollectionSearch.
 * Results come back through vm.resultLiveData into onPageLoaded, which swaps the history panel for
 * the result list. initView must run before initEvent, because initEvent registers listeners on
 * the lateinit accountCollectionAdapter. Order failure and limit events arrive on LiveEventBus and
 * open dialogs on this activity.
 */
package com.bz.zh.ui.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.transition.Transition
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.SearchHistoryTagAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.ActivityCollectSearchBinding
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.event.OrderFailedEvent
import com.bz.zh.event.OrderLimitEvent
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.showToast
import com.bz.zh.net.DataLoadState
import com.bz.zh.net.PaginationDataWrapper
import com.bz.zh.ui.favorite.AccountCollectionAdapter
import com.bz.zh.ui.main.AccountImageListVM
import com.bz.zh.ui.order.AccountDetailDialog
import com.bz.zh.ui.order.OrderFailDialog
import com.bz.zh.ui.order.OrderLimitHintDialog
import com.bz.zh.util.keyboard.KeyboardUtils
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

/**
 *
 * 合集搜索
 *
 */
class CollectSearchActivity: BaseAppCompatActivity<ActivityCollectSearchBinding>(ActivityCollectSearchBinding::inflate), View.OnClickListener {

    companion object{
        /**
         * Transition name given to the search box; the launching screen's shared view must use the
         * same string for the enter transition to pair the two views.
         */
        const val SEARCH_UI_SHARE_ELEMENT = "search:share:ui:element"
    }

    val vm by viewModels<CollectSearchVM>()

    private val imageListVm by viewModels<AccountImageListVM>()

    /**
     * Backing list handed to historyTagAdapter; onHistoryItemClick reads keywords from it by
     * adapter position.
     */
    private val historyDaoList = ArrayList<SearchHistoryDaoVO>()

    private val historyTagAdapter = SearchHistoryTagAdapter(historyDaoList)

    private var searchSource: String? = null

    /**
     * Built once on first empty first page and reused for every later empty result.
     */
    private val emptyView by lazy {
        EmptyWidget(this).apply {
            setEmptyImageAndData(R.drawable.img_search_null, "暂无搜索结果")
        }
    }

    /**
     * Assigned in initView; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var accountCollectionAdapter: AccountCollectionAdapter

    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO = ScreenAutoTrackerVO("示例应用-首页搜索", "示例应用-首页搜索")


    override fun initEvent() {
        // Focus and the keyboard are deferred until the shared-element animation ends. Without a
        // shared-element transition nothing here requests focus.
        window?.sharedElementEnterTransition?.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                binding.searchEditText.post(FocusSearchInputRunnable(this@CollectSearchActivity))
            }

            override fun onTransitionCancel(transition: Transition) {

            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }

            override fun onTransitionStart(transition: Transition) {
            }
        })
        // Fills the history panel whenever the stored history changes, which also hides the result
        // list.
        vm.observeHistory().observe(this) { historyElements ->
            onHistoryLoaded(historyElements)
        }

        LiveEventBus.get("order_failed_in_search", OrderFailedEvent::class.java).observe(this) {
            showOrderFailDialog(it)
        }
        LiveEventBus.get("order_failed_limit_in_search", OrderLimitEvent::class.java).observe(this) {
            showOrderLimitDialog(it)
        }

        // The payload is ignored; any success event reruns the first page for the current text.
        LiveEventBus.get("order_success_in_search", Boolean::class.java).observe(this) {
            onOrderSuccess(it)
        }

        accountCollectionAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter,view,position)
        }

        historyTagAdapter.setOnItemClickListener { adapter, view, position ->
            onHistoryItemClick(adapter,view,position)
        }
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only swaps the clear icon and the right label; no search runs while typing. The
            // label uses the raw text, while the click handler trims it, so "  " shows 搜索 yet a
            // tap closes the screen.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.searchClearIcon.visibility = View.GONE
                    binding.rightActionText.text = "取消"
                } else {
                    binding.searchClearIcon.visibility = View.VISIBLE
                    binding.rightActionText.text = "搜索"
                }
            }

        })

        binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(v, actionId, event)
        }

        // Appends the next page using whatever text is in the box at that moment, not the text of
        // the last submitted search.
        accountCollectionAdapter.loadMoreModule.setOnLoadMoreListener {
            loadMoreSearch()
        }

        // Turns load-more off when the first page does not fill the list, so a short result cannot
        // trigger a fetch right away.
        accountCollectionAdapter.loadMoreModule.checkDisableLoadMoreIfNotFullPage()

        vm.resultLiveData.observe(this) { data ->
            onPageLoaded(data)
        }
    }

    override fun initView() {
        ViewCompat.setTransitionName(binding.searchEditText,SEARCH_UI_SHARE_ELEMENT)
        // Flexbox wraps the history tags into rows packed from the start edge.
        binding.historyRecyclerView.layoutManager = FlexboxLayoutManager(this).apply {
            justifyContent = JustifyContent.FLEX_START
        }
        binding.historyRecyclerView.adapter = historyTagAdapter

        accountCollectionAdapter = AccountCollectionAdapter()
        binding.resultRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.resultRecyclerView.adapter = accountCollectionAdapter
        binding.resultRecyclerView.addItemDecoration(
            VerticalLineDecoration(
                true,
                this.getDimensionOffset(R.dimen.dp8)
            )
        )
    }

    /**
     * One handler for the back, clear, right-action and delete-history views; ids not listed fall
     * through and are still tracked below.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finishAfterTransition()
            }
            R.id.iv_search_del -> {
                binding.searchEditText.text?.clear()
            }
            // Mirrors the label set in afterTextChanged: non-blank trimmed text searches, blank
            // text leaves the screen with the reverse transition.
            R.id.tv_right_action -> {
                if (!TextUtils.isEmpty(binding.searchEditText.text.toString().trim())){
                    submitSearch()
                }else{
                    finishAfterTransition()
                }
            }
            // Empties the local list and redraws the tags at once, without waiting for the history
            // observer.
            R.id.iv_history_delete -> {
                vm.getHistoryCount()
                historyDaoList.clear()
                historyTagAdapter.notifyDataSetChanged()

            }
        }

        // Runs for every click, including ids not handled above and a null view.
        ThinkingDataAutoTrackHelper.trackViewOnClick(v,"")
    }

    /**
     * Posted to the search box's message queue, so focus and the keyboard come after the current
     * layout pass.
     */
    private class FocusSearchInputRunnable(private val activity: CollectSearchActivity):Runnable{
        override fun run() {
            activity.binding.searchEditText.requestFocus()
            KeyboardUtils.showSoftInput(activity.binding.searchEditText, false)
        }

    }

    /**
     * Blank input stops at a toast. Otherwise the keyword is saved as history with type 3 and a
     * fresh first page is requested; the false flag here versus true in loadMoreSearch separates a
     * new search from a next page.
     */
    private fun submitSearch() {
        val keyWord = binding.searchEditText.text.toString().trim()

        if (keyWord.isEmpty()) {
            showToast("搜索词为空")
            return
        }
        vm.saveHistory(
            SearchHistoryDaoVO(
                keyword = keyWord,
                timestamp = System.currentTimeMillis(),
                type = 3
            )
        )

        vm.fetchCollectionSearch(keyWord, false)
    }

    /**
     * Looks up the foreground activity through ContextProvider rather than using this. If it is
     * not a FragmentActivity, no dialog is shown. isSkipDetail and the click position are passed
     * on unchanged.
     */
    fun showAccountDetail(item: IndexGameListVO, isSkipDetail: Boolean, position: Int) {
        (ContextProvider.currentActivity as? FragmentActivity)?.let {
            val fni = it.supportFragmentManager
            AccountDetailDialog.newInstance(
                item.id,
                pageSource = "search_page",
                trackingCode = item.fbdhc2,
                trackingSource = item.hifoTrk,
                isRecommend = item.isBigRecommend,
                isSkipDetail = isSkipDetail,
                clickPosition = position,
            ).showDialog(fni)
        }
    }

    /**
     * Returns false so the action is not consumed even after a search starts, leaving the editor's
     * default handling in place.
     */
    private fun onSearchEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchSource = "关键词"
            submitSearch()
        }
        return false
    }

    private fun loadMoreSearch() {
        val keyWord = binding.searchEditText.text.toString().trim()
        vm.fetchCollectionSearch(keyWord, true)
    }

    /**
     * A null wrapper throws on the !!. On the first page the list is replaced: rows plus scroll to
     * top, or a cleared list with the empty view. Later pages map loadState to the footer, SUCCESS
     * to complete, FAIL to retry and NO_MORE to end, and any non-empty data is appended whatever
     * the state.
     */
    private fun onPageLoaded(pageData: PaginationDataWrapper<IndexGameListVO>?) {
        if (pageData!!.isFirstPage) {
            binding.resultRecyclerView.visibility = View.VISIBLE
            binding.hotScrollView.visibility = View.GONE
            binding.historyEmptyText.visibility = View.GONE
            if (!pageData.data.isNullOrEmpty()) {
                accountCollectionAdapter.setList(pageData.data)
                binding.resultRecyclerView.scrollToPosition(0)
            } else {
                accountCollectionAdapter.setList(null)
                accountCollectionAdapter.setEmptyView(emptyView)
            }
        } else {
            when (pageData.loadState) {
                DataLoadState.SUCCESS -> {
                    accountCollectionAdapter.loadMoreModule.loadMoreComplete()
                }

                DataLoadState.FAIL -> {
                    accountCollectionAdapter.loadMoreModule.loadMoreFail()
                }

                DataLoadState.NO_MORE -> {
                    accountCollectionAdapter.loadMoreModule.loadMoreEnd(true)
                }

                else -> {}
            }
            val data = pageData.data
            if (!data.isNullOrEmpty()) {
                accountCollectionAdapter.addData(data)
            }

        }
    }

    /**
     * Both branches hide the result list, so a history update during a search switches the screen
     * back to the history view.
     */
    private fun onHistoryLoaded(historyElements: List<SearchHistoryDaoVO>?) {
        if (!historyElements.isNullOrEmpty()) {
            historyTagAdapter.setList(historyElements)
            binding.hotScrollView.visibility = View.VISIBLE
            binding.historyEmptyText.visibility = View.GONE
            binding.resultRecyclerView.visibility = View.GONE
        } else {
            binding.historyEmptyText.visibility = View.VISIBLE
            binding.hotScrollView.visibility = View.GONE
            binding.resultRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Skipped while the activity is finishing, since a dialog shown then would attach to a closing
     * screen.
     */
    private fun showOrderFailDialog(it: OrderFailedEvent) {
        if (!isFinishing) {
            OrderFailDialog.newInstance(it).showDialog(supportFragmentManager)
        }
    }

    /**
     * Needs a non-null event with non-null errorCode and errorMsg; any of them null throws at the
     * !! before a dialog is built.
     */
    private fun showOrderLimitDialog(orderLimitEvent: OrderLimitEvent?) {
        if (!isFinishing) {
            OrderLimitHintDialog.FACTORY.newInstance(
                orderLimitEvent?.errorCode!!,
                orderLimitEvent.errorMsg!!
            ).showDialog(supportFragmentManager)
        }
    }

    private fun onOrderSuccess(it: Boolean?) {
        vm.fetchCollectionSearch(
            binding.searchEditText.text.toString().trim(),
            false
        )
    }

    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Marks the row as browsed and rebinds it before opening details with isSkipDetail true;
        // the rent button opens the same dialog with false.
        val item: IndexGameListVO = accountCollectionAdapter.getItem(position)
        when (view.id) {
            R.id.ll_root -> {
                item.localBrowser = true
                adapter.notifyItemChanged(position)
                showAccountDetail(item, true, position)
            }

            R.id.tv_do_rent -> {
                showAccountDetail(item, false, position)
            }

            R.id.iv_home_list -> {
                // Each tap registers a new observer on the LiveData returned for this item, tied
                // to the activity lifecycle. Failed loads show nothing.
                imageListVm.loadImageList(item.id).observe(this) {
                    val activity = this
                    if (it.isSuccess) {
                        //加载自定义的“查看详情”的View
                        val customView: View =
                            LayoutInflater.from(activity).inflate(
                                R.layout.layout_browser_image_rent_detail,
                                null
                            )
                        // Overlay button in the image browser that opens the item details, the
                        // same as tapping the row.
                        val tv_to_rent_desc =
                            customView.findViewById<TextView>(R.id.tv_to_rent_desc)!!
                        tv_to_rent_desc.clickWithTrigger {
                            showAccountDetail(item, true, position)
                        }
                        // Starts at the first image, falls back to an empty list when the response
                        // has none, and opens from the tapped view.
                        MNImageBrowser.with(activity)
                            .setCurrentPosition(0)
                            .setImageEngine(GlideImageBrowserLoader())
                            .setImageList(it.data?.list ?: arrayListOf())
                            .setFullScreenMode(true)
                            .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                            .setOpenPullDownGestureEffect(true)
                            .setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
                            .setCustomShadeView(customView)
                            .show(view)
                    }
                }
            }
        }
    }

    private fun onHistoryItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Uses the tapped keyword as-is: it fills the box and fetches the first page but, unlike
        // submitSearch, does not save history or trim the text.
        searchSource = "历史词"
        val history = historyDaoList[position]
        binding.searchEditText.setText(history.keyword)
        vm.fetchCollectionSearch(history.keyword, false)
    }
}
