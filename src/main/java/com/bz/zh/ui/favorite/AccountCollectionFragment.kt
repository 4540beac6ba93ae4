/*
 * Shows the user's collected accounts in a paged list, backed by view models shared with the
 * parent fragment. Lazy load, pull-to-refresh, login events, filter tabs and load-more all call
 * syncAccountCollection, and results come back through accountCollectionList. A first page
 * replaces the list and decides whether a recommendation grid is requested; later pages append
 * rows and drive the load-more footer. An adapter-owned select mode shows a bottom bar for bulk
 * removal, and deleted ids return through activityDeleteGameId. initEvent relies on initView
 * having already created both lateinit adapters.
 */
package com.bz.zh.ui.favorite

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.MainGameAccountListAdapter
import com.bz.zh.base.BaseLazyFragment
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.FragmentRentAccountCollectionBinding
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.expandTouchArea
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getStatusBarHeight
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.orDefaultId
import com.bz.zh.extension.showToast
import com.bz.zh.net.DataLoadState
import com.bz.zh.ui.main.AccountImageListVM
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.order.AccountDetailDialog
import com.bz.zh.ui.search.CollectSearchActivity
import com.velraria.util.FastClickUtils
import com.velraria.util.TabHelper
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bz.zh.widget.recyclerview.GridSpacingItemDecoration
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

/**
 * The generated inflate function is handed to BaseLazyFragment, which supplies the binding used
 * throughout.
 */
class AccountCollectionFragment : BaseLazyFragment<FragmentRentAccountCollectionBinding>(FragmentRentAccountCollectionBinding::inflate) {

    /**
     * Kept so the loading observer can hide the same skeleton screen that its previous show()
     * returned.
     */
    private var skeletonScreen: com.ethanhua.skeleton.RecyclerViewSkeletonScreen? = null
    /**
     * Configured once in initView. Each show() builds a new screen from it.
     */
    private var skeletonBuilder: com.ethanhua.skeleton.RecyclerViewSkeletonScreen.Builder? = null

    /**
     * Scoped to the parent fragment, so fragments under the same parent share this instance and
     * its state, such as collectFilter.
     */
    private val browseViewModel: CollectBrowseVM by viewModels({ requireParentFragment() })
    private lateinit var accountAdapter: AccountCollectionAdapter
    private lateinit var recommendAdapter: MainGameAccountListAdapter
    /**
     * Also parent-scoped. Each image tap asks it for a new LiveData to observe.
     */
    private val imageListViewModel: AccountImageListVM by viewModels({ requireParentFragment() })

    /**
     * Passed to loadMoreEnd when the server reports no more pages. It is set true when
     * recommendations are shown and false when a first page has more than five items.
     */
    private var showRecommend = true

    /** 滚动时标题区渐变的过渡点 */
    private val offsetViewHeight by lazy { getStatusBarHeight() + hostContext.dpToPx(54f) }

    /** 列表为空时的占位视图 */
    private val emptyWidget by lazy {
        // Built lazily once and reused as the adapter's empty view in two cases: an empty first
        // page, and a deletion that removes the last row. Its button is wired in initView.
        EmptyWidget(hostContext).apply {
            setEmptyImageAndData(
                R.drawable.img_data_null_small,
                hostContext.getString(R.string.empty_no_data_hint1)
            )
            setVerticalGravityMarginTop(R.dimen.dp20)
            setVerticalGravityMarginBottom(R.dimen.dp10)
            setPadding(0, 0, 0, hostContext.dpToPx(29f))
        }
    }

    /**
     * Called at setup so the recommendation header and grid stay hidden until a request returns a
     * non-empty list.
     */
    private fun hideRecommend() {
        binding.llRecommend.visibility = View.GONE
        binding.rcvRecommend.visibility = View.GONE
    }

    /**
     * Read at each sync call and passed as the first argument of syncAccountCollection.
     */
    private fun isListEmpty() = accountAdapter.itemCount == 0

    /**
     * Enables the tvEdit button and greys its text when disabled. It is called after every first
     * page and after every select-mode change.
     */
    private fun setRentEnabled(hasData: Boolean) {
        binding.tvEdit.isEnabled = hasData
        if (hasData) {
            binding.tvEdit.setTextColor(hostContext.getColorValue(R.color.color_df_text))
        } else {
            binding.tvEdit.setTextColor(hostContext.getColorValue(R.color.color_df_999999))
        }
    }

    /**
     * The title background switches at half the offset rather than fading. For example, with a
     * 72px status bar and 54dp = 162px, the offset is 234. A scroll of 100 gives a ratio of 0.43,
     * so the background is transparent. A scroll of 120 gives 0.51, so it turns white. Any scroll
     * past 234 stays white.
     */
    private fun updateHeaderAlpha(scrollY: Int) {
        if (scrollY <= offsetViewHeight) {
            // Multiplying by 1f forces float division. Integer division would give 0 for every
            // scroll below the offset.
            val ratio = scrollY * 1f / offsetViewHeight
            if (ratio > 0.5f) {
                binding.titleAreaView.setBackgroundColor(0xffffffff.toInt())
            } else {
                binding.titleAreaView.setBackgroundColor(0x00000000)
            }
        } else {
            binding.titleAreaView.setBackgroundColor(0xffffffff.toInt())
        }
    }

    /**
     * Uses the current activity's supportFragmentManager, not this fragment's child manager. If
     * the current activity is not a FragmentActivity, nothing is shown. isCollection is passed on
     * as isSkipDetail.
     */
    private fun showAccountDialog(gameId: String, item: IndexGameListVO, isCollection: Boolean, position: Int) {
        val activity = ContextProvider.getCurrentActivity()
        if (activity is FragmentActivity) {
            val detailDialog = AccountDetailDialog.newInstance(
                gameId, pageSource = "account_collection", trackingCode = item.fbdhc2, trackingSource = item.hifoTrk,
                isSkipDetail = isCollection, clickPosition = position
            )
            detailDialog.showDialog(activity.supportFragmentManager)
        }
    }

    /**
     * Syncs only when the fragment has a view.
     */
    override fun onLazyLoad() {
        if (view != null) {
            // The second argument is false everywhere except the load-more listener, where it is
            // true.
            browseViewModel.syncAccountCollection(isListEmpty(), false)
        }
    }

    override fun initView() {
        hideRecommend()
        // The hint is shown only in select mode; the select-mode observer toggles it.
        binding.tvCollectHint.text = "最多可选30条"
        // Pads the title area by the status bar height plus 10dp so it sits below the system bar.
        binding.titleAreaView.setPadding(0, getStatusBarHeight() + hostContext.dpToPx(10f), 0, 0)

        accountAdapter = AccountCollectionAdapter()
        binding.rcvCollection.layoutManager = LinearLayoutManager(hostContext)
        binding.rcvCollection.adapter = accountAdapter

        recommendAdapter = MainGameAccountListAdapter(arrayListOf())
        binding.rcvRecommend.layoutManager = GridLayoutManager(hostContext, 2)
        binding.rcvRecommend.adapter = recommendAdapter
        // Two columns with 8dp spacing, matching the grid layout manager's span count of 2.
        binding.rcvRecommend.addItemDecoration(GridSpacingItemDecoration(2, hostContext.dpToPx(8f), false))

        binding.rcvCollection.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the absolute scroll offset rather than dy, so the header state depends on
                // position, not on the direction of the last scroll.
                updateHeaderAlpha(binding.rcvCollection.computeVerticalScrollOffset())
            }
        })

        // Bound to the collection list with the real adapter. Showing it swaps in 10 placeholder
        // rows, and hiding it puts accountAdapter back.
        skeletonBuilder = com.ethanhua.skeleton.Skeleton.bind(binding.rcvCollection).apply {
            adapter(accountAdapter)
            shimmer(true)
            angle(10)
            duration(1000)
            color(R.color.color_df_shimmer)
            frozen(true)
            count(10)
            load(R.layout.item_main_game_list_skeleton)
        }

        // Reports the click, then posts Home on the main_tab_switch bus so the tab host can switch
        // pages.
        emptyWidget.setButton("去逛逛") {
            browseViewModel.reportClick("租号玩-账号收藏", "去逛逛")
            LiveEventBus.get<Any>("main_tab_switch").post(HomePageTabType.Home)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initEvent() {
        // Only a login triggers a reload. A false value (logout) leaves the list as it is.
        LiveEventBus.get("login_state", Boolean::class.java).observe(viewLifecycleOwner) { loggedIn ->
            if (loggedIn) {
                browseViewModel.syncAccountCollection(isListEmpty(), false)
            }
        }

        // Each true value creates a new skeleton screen, and each false value hides the most
        // recent one.
        browseViewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                skeletonScreen = skeletonBuilder?.show()
            } else {
                skeletonScreen?.hide()
            }
        }

        binding.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                browseViewModel.syncAccountCollection(isListEmpty(), false)
            }
        })

        // The only sync that passes true, so its result arrives as a non-first page.
        accountAdapter.loadMoreModule.setOnLoadMoreListener {
            browseViewModel.syncAccountCollection(isListEmpty(), true)
        }
        // Called once at setup, while the adapter is still empty, so load-more does not fire until
        // a page fills the screen.
        accountAdapter.loadMoreModule.checkDisableLoadMoreIfNotFullPage()

        accountAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (accountAdapter.isSelectMode()) return@setOnItemChildClickListener
            if (FastClickUtils.isFastClick()) return@setOnItemChildClickListener

            // The row is taken from adapter data by the clicked position and cast to
            // IndexGameListVO.
            val item = accountAdapter.data[position] as IndexGameListVO
            when (view.id) {
                R.id.iv_home_list -> {
                    // Each tap requests the image list and adds a new observer tied to the view
                    // lifecycle. The browser opens only when the response succeeds.
                    imageListViewModel.loadImageList(item.id).observe(viewLifecycleOwner) { response ->
                        if (response.isSuccess()) {
                            val previewView = LayoutInflater.from(hostContext).inflate(R.layout.layout_browser_image_rent_detail, null)
                            val goToRentTv = previewView.findViewById<TextView>(R.id.tv_to_rent_desc)!!
                            val indexView = previewView.findViewById<TextView>(R.id.tv_index)!!
                            // The counter starts at page 1. The total is the list size, or the
                            // intOrDefault fallback when the list is null.
                            indexView.text = "1/${response.data?.list?.size.intOrDefault()}"
                            goToRentTv.clickWithTrigger {
                                // The shade's rent link opens the dialog with isSkipDetail true,
                                // the same as tapping the row.
                                showAccountDialog(item.id, item, true, position)
                            }
                            val imageBrowser = MNImageBrowser.with(hostContext)
                            imageBrowser.setCurrentPosition(0)
                            imageBrowser.setImageEngine(GlideImageBrowserLoader())
                            imageBrowser.setImageList(response.data?.list ?: arrayListOf())
                            imageBrowser.setFullScreenMode(true)
                            imageBrowser.setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                            imageBrowser.setOpenPullDownGestureEffect(true)
                            imageBrowser.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
                            imageBrowser.setCustomShadeView(previewView)
                            imageBrowser.setOnPageChangeListener {
                                // Browser pages are zero-based, so the index is shifted by one.
                                // For example, page 2 of 5 shows "3/5".
                                indexView.text = "${it + 1}/${response.data?.list?.size.intOrDefault()}"
                            }
                            imageBrowser.show(view)
                        }
                    }
                }
                R.id.tv_do_rent -> {
                    // The rent button does nothing when zt is 1 or maintenance_status is 0.
                    if (item.zt == 1 || item.maintenance_status == 0) {
                        return@setOnItemChildClickListener
                    }
                    // The rent button is the only path that passes isSkipDetail false for
                    // collected rows.
                    showAccountDialog(item.id, item, false, position)
                }
                R.id.ll_root -> {
                    showAccountDialog(item.id, item, true, position)
                }
            }
        }

        recommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as IndexGameListVO
            when (view.id) {
                R.id.iv_home_list -> {
                    imageListViewModel.loadImageList(item.id.orDefaultId()).observe(viewLifecycleOwner) { response ->
                        if (response.isSuccess()) {
                            val previewView = LayoutInflater.from(hostContext).inflate(R.layout.layout_browser_image_rent_detail, null)
                            val goToRentTv = previewView.findViewById<TextView>(R.id.tv_to_rent_desc)!!
                            val indexView = previewView.findViewById<TextView>(R.id.tv_index)!!
                            indexView.text = "1/${response.data?.list?.size.intOrDefault()}"
                            goToRentTv.clickWithTrigger {
                                showAccountDialog(item.id.orDefaultId(), item, true, position)
                            }
                            val imageBrowser = MNImageBrowser.with(hostContext)
                            imageBrowser.setCurrentPosition(0)
                            imageBrowser.setImageEngine(GlideImageBrowserLoader())
                            imageBrowser.setImageList(response.data?.list ?: arrayListOf())
                            imageBrowser.setFullScreenMode(true)
                            imageBrowser.setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                            imageBrowser.setOpenPullDownGestureEffect(true)
                            imageBrowser.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
                            imageBrowser.setCustomShadeView(previewView)
                            imageBrowser.setOnPageChangeListener {
                                indexView.text = "${it + 1}/${response.data?.list?.size.intOrDefault()}"
                            }
                            imageBrowser.show(view)
                        }
                    }
                }
                R.id.tv_do_rent -> {
                    if (item.zt == 1 || item.maintenance_status == 0) {
                        return@setOnItemChildClickListener
                    }
                    // Recommendation dialogs use childFragmentManager and fixed pageSource and
                    // trackingSource values instead of showAccountDialog.
                    val detailDialog = AccountDetailDialog.newInstance(
                        item.id, pageSource = "main_page", trackingCode = item.fbdhc2,
                        trackingSource = "act_hao_collect_recommend", isSkipDetail = false, clickPosition = position
                    )
                    detailDialog.showDialog(childFragmentManager)
                }
                R.id.ll_root -> {
                    // Marks the row as browsed locally and redraws only that row before opening
                    // the dialog.
                    item.localBrowser = true
                    adapter.notifyItemChanged(position)
                    val detailDialog = AccountDetailDialog.newInstance(
                        item.id, pageSource = "main_page", trackingCode = item.fbdhc2,
                        trackingSource = "act_hao_collect_recommend", isSkipDetail = true, clickPosition = position
                    )
                    detailDialog.showDialog(childFragmentManager)
                }
            }
        }

        // First pages replace the list and settle the recommendation grid. Later pages only update
        // the load-more footer and append rows.
        browseViewModel.accountCollectionList.observe(viewLifecycleOwner) { data ->
            if (data.isFirstPage) {
                // Ends the pull-to-refresh spinner for every first page, whether or not it has
                // data.
                binding.refreshLayout.finishRefresh()
                val wrapperData = data.data
                setRentEnabled(!wrapperData.isNullOrEmpty())
                if (!wrapperData.isNullOrEmpty()) {
                    accountAdapter.setList(wrapperData)
                    // Jumps back to the top so a new filter or refresh does not keep the old
                    // scroll position.
                    binding.rcvCollection.scrollToPosition(0)
                } else {
                    // Clearing with null and attaching emptyWidget shows the placeholder instead
                    // of an empty list.
                    accountAdapter.setList(null)
                    accountAdapter.setEmptyView(emptyWidget)
                }

                // Measured after setList, so it equals the first page's size. For example, 3 rows
                // request recommendations, while 6 rows hide the grid.
                if (accountAdapter.data.size <= 5) {
                    // Recommendation request parameters. They carry the user token and fixed
                    // paging values.
                    val recommendParams = hashMapOf<String, Any>(
                        "token" to token,
                        "version" to 2510,
                        "deviceType" to "2", "page" to 1, "is_premium" to 1
                    )
                    val recommendLiveData = browseViewModel.requestGameInfo(recommendParams)
                    // A new observer is added for each small first page. A failed or empty
                    // response leaves the grid as it was.
                    recommendLiveData.observe(viewLifecycleOwner) { response ->
                        if (response.isSuccess()) {
                            val recommendList = response?.data?.list ?: emptyList()
                            if (recommendList.isNotEmpty()) {
                                recommendAdapter.setList(recommendList)
                                showRecommend = true
                                binding.llRecommend.visibility = View.VISIBLE
                                binding.rcvRecommend.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    showRecommend = false
                    binding.llRecommend.visibility = View.GONE
                    binding.rcvRecommend.visibility = View.GONE
                }
            } else {
                // Each load state on a later page ends the load-more footer the matching way.
                // Other states leave the footer unchanged.
                when (data.loadState) {
                    DataLoadState.SUCCESS -> accountAdapter.loadMoreModule.loadMoreComplete()
                    DataLoadState.FAIL -> accountAdapter.loadMoreModule.loadMoreFail()
                    // showRecommend is passed as loadMoreEnd's gone flag, so the end-of-list
                    // footer is hidden when recommendations have been shown.
                    DataLoadState.NO_MORE -> accountAdapter.loadMoreModule.loadMoreEnd(showRecommend)
                    else -> {}
                }
                val wrapperData = data.data
                if (!wrapperData.isNullOrEmpty()) {
                    // Rows are appended whenever the page carries data, whatever its load state.
                    accountAdapter.addData(wrapperData)
                }
            }
        }

        // Enlarges the checkbox's tap area by 50dp.
        binding.cbMulti.expandTouchArea(hostContext.dpToPx(50f), hostContext.dpToPx(50f))
        // Selects or clears every row. Unchecking it when select mode starts also reaches this
        // listener if it was checked.
        binding.cbMulti.setOnCheckedChangeListener { buttonView, isChecked ->
            accountAdapter.selectAll(isChecked)
            ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        // Keeps the cancel button in step with the selection. For example, 3 selected enables it
        // with the label "取消收藏(3)", and 0 disables it.
        accountAdapter.setSelectCountListener { selectCount ->
            if (selectCount > 0) {
                binding.tvCollectCancel.isEnabled = true
                binding.tvCollectCancel.text = "取消收藏($selectCount)"
            } else {
                binding.tvCollectCancel.isEnabled = false
                binding.tvCollectCancel.text = "取消收藏"
            }
        }

        // An empty selection only shows a toast. Otherwise the ids go to the view model, and
        // removal happens later in the activityDeleteGameId observer.
        binding.tvCollectCancel.clickWithTrigger {
            val selectedIds = accountAdapter.getSelectedIds()
            if (selectedIds.isEmpty()) {
                showToast("选择个数不能为0")
                return@clickWithTrigger
            }
            browseViewModel.reportClick("租号玩-账号收藏", "取消收藏")
            browseViewModel.deleteAccountCollection(selectedIds)
        }

        // Removes the returned ids from the list and attaches the placeholder once nothing is
        // left.
        browseViewModel.activityDeleteGameId.observe(viewLifecycleOwner) { deletedIds ->
            accountAdapter.removeItems(deletedIds)
            if (accountAdapter.data.isEmpty()) {
                accountAdapter.setEmptyView(emptyWidget)
            }
        }

        // Entering select mode shows the bottom bar and clears any previous selection. Both
        // entering and leaving refresh whether tvEdit is enabled.
        accountAdapter.getSelectModeData().observe(viewLifecycleOwner) { isSelectMode ->
            if (isSelectMode) {
                browseViewModel.reportClick("租号玩-账号收藏", "编辑")
                binding.llBottomAction.visibility = View.VISIBLE
                binding.tvCollectHint.visibility = View.VISIBLE
                binding.tvEdit.text = "取消"
                binding.cbMulti.isChecked = false
                accountAdapter.selectAll(false)
            } else {
                browseViewModel.reportClick("租号玩-账号收藏", "取消编辑")
                binding.llBottomAction.visibility = View.GONE
                binding.tvCollectHint.visibility = View.GONE
                binding.tvEdit.text = "管理"
            }
            setRentEnabled(accountAdapter.data.isNotEmpty())
        }

        // Select mode lives in the adapter. This button only flips it, and the observer above
        // reacts.
        binding.tvEdit.clickWithTrigger { accountAdapter.toggleSelectMode() }

        binding.ivSearch.clickWithTrigger {
            val intent = Intent(hostContext, CollectSearchActivity::class.java)
            // A shared-element transition on the search icon. The target activity's view must
            // carry the same transition name for the animation to match.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                requireActivity(),
                Pair<View, String>(binding.ivSearch, "search:share:ui:element")
            )
            ContextCompat.startActivity(hostContext, intent, options.toBundle())
        }
        // Each tab writes a filter value into the shared view model before resyncing. Position 1
        // gives 1, position 2 gives -1, position 3 gives 4, and any other position gives 0.
        TabHelper.setupTabs(
            binding.rgTopFilter, context = hostContext,
            titles = arrayOf("全部", "可租", "已下架", "租过")
        ) { position, _ ->
            browseViewModel.collectFilter = when (position) {
                1 -> 1
                2 -> -1
                3 -> 4
                else -> 0
            }
            browseViewModel.syncAccountCollection(isListEmpty(), false)
        }
    }

    /**
     * Page name reported for screen tracking.
     */
    override fun getTrackerVO() = ScreenAutoTrackerVO("租号玩-账号收藏", "租号玩-账号收藏")

    /**
     * Public entry for other code. It returns early when the binding is null, so calls without a
     * view are ignored. INVISIBLE keeps the button's layout space.
     */
    fun setRentButtonVisible(visible: Boolean) {
        if (isBindingNull()) return
        binding.tvEdit.setVisibility(if (visible) View.VISIBLE else View.INVISIBLE)
    }
}
