/*
 * Runs an order search screen: a keyword box plus a popup that picks one of four search fields, a
 * tag list of past keywords, and a paged order list fed by OrderSearchVM. initView builds the
 * adapters and the popup, and initEvent then wires listeners onto them, so initView must run first
 * or the lateinit adapters throw when read. A search from the IME key or a history tag stores the
 * keyword, sends it with searchType to requestBuyingOrderList, and the LiveData from getOrderList
 * either replaces the list (first page) or appends to it and updates the load-more footer.
 */
package com.bz.zh.ui.order

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.transition.Transition
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ListPopupWindow
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.OrderListAdapter
import com.bz.zh.adapter.SearchHistoryTagAdapter
import com.bz.zh.adapter.SearchKeyAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderSearchBinding
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.extension.orDefault
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.showToast
import com.bz.zh.net.DataLoadState
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.util.keyboard.KeyboardUtils
import com.bz.zh.vo.OrderVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * Screen whose top search bar is the target of a shared-element enter transition named by
 * SEARCH_UI_SHARE_ELEMENT.
 */
class OrderSearchActivity : BaseAppCompatActivity<ActivityOrderSearchBinding>(ActivityOrderSearchBinding::inflate) {
    companion object {
        /**
         * initView sets this as the transition name of llTopSearch, so a launching screen that
         * uses the same name can animate its bar into this one.
         */
        const val SEARCH_UI_SHARE_ELEMENT = "search:share:ui:element"
    }

    private val searchViewModel by viewModels<OrderSearchVM>()
    private val preStateViewModel by viewModels<OrderPreStateVM>()
    /**
     * Set to true by the IME search action, including when the box is empty; the click listener on
     * the search box resets it to false on its next click.
     */
    private var searchSubmitted: Boolean = false

    private lateinit var popupWindowAdapter: SearchKeyAdapter
    private lateinit var orderListAdapter: OrderListAdapter

    private val searchTypeNames by lazy {
        arrayListOf("订单号", "货架号", "角色名", "标题")
    }
    /**
     * Value sent as keyType; selectSearchType sets it to the popup position plus one, so position
     * 2 gives 3.
     */
    private var searchType = 1 // 1: 订单号 2：货架号 3：角色 4：标题
    /**
     * Last submitted keyword, reused by load-more so later pages query the same text even if the
     * box has since been edited.
     */
    private var keyword = ""
    private val popupWindow by lazy {
        ListPopupWindow(this)
    }
    private val emptyDataView by lazy {
        EmptyWidget(this).apply {
            setEmptyImageAndData(R.drawable.img_data_null, "您还没有相关订单")
        }
    }

    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO = ScreenAutoTrackerVO("演示应用-订单搜索", "演示应用-订单搜索")
    override fun initEvent() {
        // Focus and keyboard wait until the enter animation ends; posting to the view runs them
        // after the current layout pass.
        window?.sharedElementEnterTransition?.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                binding.etSearch.post {
                    binding.etSearch.requestFocus()
                    KeyboardUtils.showSoftInput(binding.etSearch, false)
                }
            }

            override fun onTransitionCancel(transition: Transition) {}

            override fun onTransitionPause(transition: Transition) {}

            override fun onTransitionResume(transition: Transition) {}

            override fun onTransitionStart(transition: Transition) {}

        })
        // Back hides any open soft keyboard before finishAfterTransition, so the shared bar
        // animates back during the exit.
        binding.titleBar.setOnLeftClickListener { _ ->
            this@OrderSearchActivity.currentFocus?.let { v ->
                if (v.windowToken != null) {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        v.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
            this@OrderSearchActivity.finishAfterTransition()
        }
        searchViewModel.getOrderList().observe(this) { result ->
            val orders = mutableListOf<OrderVO>()
            // A first page replaces all rows and switches from the history panel to the results
            // list; an empty result clears the list and shows emptyDataView.
            if (result.isFirstPage) {
                if (result.data.isNullOrEmpty()) {
                    orderListAdapter.setList(null)
                    orderListAdapter.setEmptyView(emptyDataView)
                } else {
                    orders.addAll(result.data)
                    orderListAdapter.setList(orders)
                    binding.rvOrderList.scrollToPosition(0)
                }
                binding.llSearchHistory.visibility = View.GONE
                binding.rvOrderList.visibility = View.VISIBLE
            } else {
                // Later pages only append: SUCCESS adds the rows and closes the loading footer,
                // FAIL and NO_MORE just update the footer, and addData then gets an empty list in
                // those cases.
                when (result.loadState) {
                    DataLoadState.SUCCESS -> {
                        result.data?.let { orders.addAll(it) }
                        orderListAdapter.loadMoreModule.loadMoreComplete()
                    }

                    DataLoadState.FAIL -> {
                        orderListAdapter.loadMoreModule.loadMoreFail()
                    }

                    DataLoadState.NO_MORE -> {
                        orderListAdapter.loadMoreModule.loadMoreEnd(false)
                    }

                    else -> {}
                }
                orderListAdapter.addData(orders)
            }


        }

        // Load-more passes true where a new search passes false, with the stored keyword and type
        // rather than the box text.
        orderListAdapter.loadMoreModule.setOnLoadMoreListener {
            searchViewModel.requestBuyingOrderList(true, keyType = searchType, kewWord = keyword)
        }
        // Always returns false, including after a search, so the editor also runs its default
        // handling of the action.
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchSubmitted = true
                val key = binding.etSearch.text.toString()
                // A blank box shows a toast and stops, so nothing is tracked, requested or saved
                // to history.
                if (TextUtils.isEmpty(key)) {
                    "搜索内容不能为空".showToast()
                    return@setOnEditorActionListener false
                }
                keyword = key
                // 访问日志埋点
                searchViewModel.trackSearch(keyword, "关键词", binding.tvKeyType.text.toString())
                searchViewModel.requestBuyingOrderList(false, keyType = searchType, kewWord = keyword)
                KeyboardUtils.hideSoftInput(binding.etSearch)
                // The keyword is saved with the current time; the history LiveData then shows it
                // among the tags.
                searchViewModel.saveHistory(
                    SearchHistoryDaoVO(
                        keyword, System.currentTimeMillis(), 4
                    )
                )
            }
            false
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The clear button is shown only while the box holds text.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(binding.etSearch.text.toString())) binding.rlDelete.visibility = View.VISIBLE
                else binding.rlDelete.visibility = View.GONE
            }
        })

        binding.etSearch.setOnClickListener {
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            if (searchSubmitted) {
                searchSubmitted = false
                return@setOnClickListener
            }
        }

        // Tapping a row opens the detail screen with the order id; rows that are not OrderVO are
        // ignored.
        orderListAdapter.setOnItemClickListener { adp, view, pos ->
            //跳转订单详情页面
            val data = adp.data[pos]
            (data as? OrderVO)?.let {
                startActivity(Intent(this, OrderDetailActivity::class.java).apply {
                    putExtra("orderId", it.id)
                })
            }
        }

        // Child taps cast the item to OrderVO and use id with !!, so a row without an id throws
        // here.
        orderListAdapter.setOnItemChildClickListener { adp, view, pos ->
            val orderVO = adp.getItem(pos) as OrderVO

            when (view.id) {
                R.id.ll_item_root -> {
                    preStateViewModel.checkOrderStatusPreDetail(this, orderVO.id!!, orderVO.unlockCode.orDefault())
                }

                // When orderStatus is 2 and actStatus is 0 the dialog gets an empty orderId; in
                // every other case it gets the order's id.
                R.id.tv_order_pay -> {
                    if (orderVO.orderStatus == 2 && orderVO.actStatus == 0) {
                        AccountDetailDialog.newInstance(
                            orderVO.actId, orderId = "", pageSource = "search_page", isSkipDetail = false, clickPosition = pos
                        ).showDialog(supportFragmentManager)
                    } else {
                        AccountDetailDialog.newInstance(
                            orderVO.actId, orderId = orderVO.id!!, pageSource = "search_page", isSkipDetail = false, clickPosition = pos
                        ).showDialog(supportFragmentManager)
                    }
                }
            }
        }

        binding.rlDelete.clickWithTrigger {
            binding.etSearch.text.clear()
        }

        // Asks for confirmation first; only the right button dismisses and then calls countHistory
        // on the view model.
        binding.ivHistoryClear.clickWithTrigger {
            CommonTipBtn2Dialog.create().apply {
                setContent("是否清空搜索历史")
                setLeftButton("取消") {
                    it.dismissWithoutStateLoss()
                }

                setRightButton("确定") {
                    it.dismissWithoutStateLoss()
                    searchViewModel.countHistory()
                }
            }.showDialog(supportFragmentManager)
        }

        binding.tvKeyType.clickWithTrigger {
            // The popup is not shown while the activity is finishing.
            if (!isFinishing) popupWindow.show()
        }
    }

    override fun initView() {
        ViewCompat.setTransitionName(binding.llTopSearch, SEARCH_UI_SHARE_ELEMENT)
        // Starts with an empty list; rows come only from the getOrderList observer.
        orderListAdapter = OrderListAdapter(this, arrayListOf())
        initPopupWindow()

        initHistoryTags()

        binding.rvOrderList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvOrderList.adapter = orderListAdapter
        binding.rvOrderList.addItemDecoration(
            VerticalLineDecoration(
                true, getDimensionOffset(this, R.dimen.dp8)
            )
        )
    }

    /**
     * Created with the activity, unlike the lateinit adapters, so it exists before initHistoryTags
     * binds it.
     */
    private val historyTagAdapter = SearchHistoryTagAdapter(arrayListOf())
    private fun initHistoryTags() {
        binding.rvSearchHistory.layoutManager = FlexboxLayoutManager(this)
        binding.rvSearchHistory.adapter = historyTagAdapter
        // A tag tap runs the same search as the IME key with the tag's keyword, writes it into the
        // box with the cursor at the end, and does not save it to history again.
        historyTagAdapter.setOnItemClickListener { adp, view, pos ->
            val data = adp.data[pos] as SearchHistoryDaoVO
            keyword = data.keyword
            binding.etSearch.setText(keyword)
            binding.etSearch.setSelection(keyword.length)
            popupWindowAdapter.notifyDataSetChanged()
            // 访问日志埋点
            searchViewModel.trackSearch(keyword, "历史词", binding.tvKeyType.text.toString())
            searchViewModel.requestBuyingOrderList(false, keyType = searchType, kewWord = keyword)
            KeyboardUtils.hideSoftInput(binding.etSearch)
        }
        observeHistory()
    }

    /**
     * Every history emission hides the results list, whatever is currently shown.
     */
    private fun observeHistory() {
        searchViewModel.getHistory().observe(this) {
            binding.rvOrderList.visibility = View.GONE
            if (it.isNullOrEmpty()) {
                historyTagAdapter.setList(null)
                binding.ivHistoryClear.visibility = View.GONE
                binding.emptyHistory.visibility = View.VISIBLE
            } else {
                // At most ten tags are shown: a history of 15 entries shows only the first 10 as
                // the list orders them.
                if (it.size > 10) {
                    historyTagAdapter.setList(it.take(10))
                } else {
                    historyTagAdapter.setList(it)
                }
                binding.ivHistoryClear.visibility = View.VISIBLE
                binding.emptyHistory.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the popup anchored under tvKeyType, 10dp lower, modal so an outside tap closes it,
     * and only as wide as its content.
     */
    private fun initPopupWindow() {
        popupWindowAdapter = SearchKeyAdapter(this, searchTypeNames)
        popupWindow.setAdapter(popupWindowAdapter)
        popupWindow.anchorView = binding.tvKeyType
        popupWindow.verticalOffset = dpToPx(this, 10f)
        popupWindow.isModal = true
        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // A pick updates the type, redraws the check mark, closes the popup, then reports the
        // click for tracking.
        popupWindow.setOnItemClickListener { parent, view, pos, id ->
            selectSearchType(pos)
            popupWindowAdapter.notifyDataSetChanged()
            popupWindow.dismiss()
            ThinkingDataAutoTrackHelper.trackListView(parent, view, pos)
        }

        // Position 0 starts marked, matching the initial searchType of 1.
        popupWindow.setSelection(0)
        popupWindowAdapter.setSelectedIndex(0)
        popupWindowAdapter.notifyDataSetChanged()
    }

    /**
     * Positions 0 to 3 map to searchType 1 to 4 and copy that name into both the type label and
     * the box hint; any other position only moves the adapter's selected index.
     */
    private fun selectSearchType(pos: Int) {
        popupWindowAdapter.setSelectedIndex(pos)

        when (pos) {
            0 -> {
                searchType = 1
                binding.tvKeyType.text = searchTypeNames[pos]
                binding.etSearch.hint = searchTypeNames[pos]
            }

            1 -> {
                searchType = 2
                binding.tvKeyType.text = searchTypeNames[pos]
                binding.etSearch.hint = searchTypeNames[pos]
            }

            2 -> {
                searchType = 3
                binding.tvKeyType.text = searchTypeNames[pos]
                binding.etSearch.hint = searchTypeNames[pos]
            }

            3 -> {
                searchType = 4
                binding.tvKeyType.text = searchTypeNames[pos]
                binding.etSearch.hint = searchTypeNames[pos]
            }
        }
    }
}
