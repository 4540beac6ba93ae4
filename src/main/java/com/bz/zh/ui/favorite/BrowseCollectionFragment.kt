/*
 * Shows the user's browse history as a paged list, with day filters, pull-to-refresh, an edit mode
 * for selecting and deleting entries, and a two-column recommendation grid when the history is
 * short. Each reload goes through syncServerBrowseCollection on a view model scoped to the parent
 * fragment. Results come back through serverBrowseList into onBrowseDataLoaded, which wraps each
 * row in a BrowseMultiItemBean before handing it to the adapter. Deletions come back through
 * activityDeleteGameId. The shared state here is selectedDayFilter, canLoadMore and the select-all
 * checkbox, and initEvent must run after initView because it uses the adapters that initView
 * creates.
 */
package com.bz.zh.ui.favorite

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.MainGameAccountListAdapter
import com.bz.zh.base.BaseLazyFragment
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.FragmentBrowseAccountCollectionBinding
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.expandTouchArea
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.getStatusBarHeight
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.ApiResponse
import com.bz.zh.net.DataLoadState
import com.bz.zh.net.PaginationDataWrapper
import com.bz.zh.ui.main.AccountImageListVM
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.order.AccountDetailDialog
import com.velraria.util.FastClickUtils
import com.velraria.util.TabHelper
import com.bz.zh.vo.BrowseMultiItemBean
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.IndexGameVO
import com.bz.zh.vo.IndexImgListVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout
import com.bz.zh.widget.recyclerview.GridSpacingItemDecoration
import com.bz.zh.widget.recyclerview.VerticalLineDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

/**
 * Tapping a row, its rent button or its image opens either an account detail dialog or a
 * full-screen image browser, and the recommendation grid has the same three actions.
 */
class BrowseCollectionFragment  :
    BaseLazyFragment<FragmentBrowseAccountCollectionBinding>(
        FragmentBrowseAccountCollectionBinding::inflate
    ) {

    /**
     * Owns edit mode, per-item selection and the selected-ids string used for deletion. It is
     * lateinit and assigned in initView.
     */
    private lateinit var browseCollectionAdapter: BrowseCollectionAdapter
    /**
     * Scoped to the parent fragment, so this state survives recreation of this fragment and is
     * shared with anything else that uses the parent as its owner.
     */
    private val collectViewModel : CollectBrowseVM by viewModels({ requireParentFragment() })
    private lateinit var recommendAdapter: MainGameAccountListAdapter
    /**
     * Created fresh by each show() in onSkeletonToggle and kept so a later hide() can reach it.
     */
    private var skeletonScreen: com.ethanhua.skeleton.RecyclerViewSkeletonScreen? = null
    private var skeletonBuilder: com.ethanhua.skeleton.RecyclerViewSkeletonScreen.Builder? = null
    private val accountImageListVM: AccountImageListVM by viewModels({ requireParentFragment() })

    /**
     * Set to false when the history has more than 5 items, and to true once recommendations
     * arrive. It is passed to loadMoreEnd when the server reports no more pages.
     */
    private var canLoadMore = true
    /**
     * The server-side day filter, from 1 to 4, mapped from tab index 0 to 3. The default of 1
     * matches tab 0, which setupTabs selects first.
     */
    private var selectedDayFilter = 1
    /**
     * The scroll distance over which the title bar fades in: the status bar height plus 54dp. It
     * is lazy because it needs a context.
     */
    private val offsetViewHeight: Int by lazy {
        getStatusBarHeight() + dpToPx(
            hostContext,
            54f
        )
    }

    /**
     * A single instance reused by every setEmptyView call (first page empty, after deleting the
     * last item, logged out). Its button is wired in initView.
     */
    private val emptyWidget: EmptyWidget by lazy {
        EmptyWidget(hostContext).apply {
            setEmptyImageAndData(
                R.drawable.img_data_null_small,
                hostContext.getString(R.string.empty_no_data_hint2)
            )
            setVerticalGravityMarginTop(R.dimen.dp20)
            setVerticalGravityMarginBottom(R.dimen.dp10)
            setPadding(0, 0, 0, dpToPx(hostContext, 29f))
        }
    }

    override fun getTrackerVO(): ScreenAutoTrackerVO? {
        return ScreenAutoTrackerVO("示例平台-足迹","示例平台-足迹")
    }

    override fun initView() {
        // The recommendation views and filter tabs start hidden. onResume and onRecommendResponse
        // reveal them when there is something to show.
        hideRecommendViews()

        // Pushes the title content below the status bar, since the title area is drawn over the
        // list.
        val titleHeight = getStatusBarHeight() + dpToPx(hostContext, 10f)
        binding.titleAreaView.setPadding(0, titleHeight, 0, 0)

        browseCollectionAdapter = BrowseCollectionAdapter()
        binding.recyclerBrowse.layoutManager = LinearLayoutManager(hostContext)
        binding.recyclerBrowse.adapter = browseCollectionAdapter
        binding.recyclerBrowse.addItemDecoration(
            VerticalLineDecoration(
                true,
                getDimensionOffset(hostContext, R.dimen.dp8)
            )
        )

        recommendAdapter = MainGameAccountListAdapter(ArrayList())
        binding.recyclerRecommend.layoutManager =
            GridLayoutManager(hostContext, 2)
        binding.recyclerRecommend.adapter = recommendAdapter
        binding.recyclerRecommend.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                dpToPx(hostContext, 8f),
                false
            )
        )

        // Makes the title background opaque once the list has scrolled more than half of
        // offsetViewHeight. For example, with offsetViewHeight = 300px, an offset of 150 keeps it
        // transparent (0.5 is not > 0.5), while 151 or anything above 300 turns it white.
        binding.recyclerBrowse.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //获取RecyclerView滚动的距离
                val offset = binding.recyclerBrowse.computeVerticalScrollOffset()
                val ratio = 0.5f
                if (offset <= offsetViewHeight) {
                    if (offset * 1.0f / offsetViewHeight > ratio) {
                        binding.titleAreaView.setBackgroundColor(Color.WHITE)
                    } else {
                        binding.titleAreaView.setBackgroundColor(Color.TRANSPARENT)
                    }
                } else {
                    binding.titleAreaView.setBackgroundColor(Color.WHITE)
                }
            }
        })

        // INVISIBLE rather than GONE keeps the title layout stable when the manage button is
        // hidden for logged-out users.
        binding.textEdit.visibility = if (userToken.isNotEmpty()) View.VISIBLE else View.INVISIBLE

        // Only configures the skeleton here. It is shown and hidden later by onSkeletonToggle,
        // driven by loadingState.
        val builder = com.ethanhua.skeleton.Skeleton.bind(binding.recyclerBrowse)
        builder.adapter(browseCollectionAdapter)
            .shimmer(true)
            .angle(10)
            .duration(1000)
            .color(R.color.color_df_shimmer)
            .frozen(true)
            .count(10)
            .load(R.layout.item_main_game_list_skeleton)
        skeletonBuilder = builder

        // The empty view's button switches the host to the home tab (see onGoBrowseClick).
        emptyWidget.setButton("去逛逛") { v ->
            onGoBrowseClick(v)
        }
    }

    override fun initEvent() {
        // Every login or logout flips the manage button and reloads the list for the current day
        // filter.
        LiveEventBus.get("login_state", Boolean::class.java)
            .observe(viewLifecycleOwner) { isLogin ->
                onLoginStateChanged(isLogin as Boolean)
            }

        collectViewModel.loadingState.observe(viewLifecycleOwner, Observer { show ->
            onSkeletonToggle(show)
        })

        // When logged out, the refresh is ended immediately so the spinner does not wait for a
        // request that is never made.
        binding.refreshLayout.setRefreshListener(object : QMUIPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (isUserLoggedIn()) {
                    collectViewModel.syncServerBrowseCollection(
                        isListEmpty(),
                        false,
                        selectedDayFilter
                    )
                } else {
                    binding.refreshLayout.finishRefresh()
                }
            }
        })

        browseCollectionAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
        // Stops load-more from firing while the loaded rows do not fill the screen.
        browseCollectionAdapter.loadMoreModule.checkDisableLoadMoreIfNotFullPage()

        browseCollectionAdapter.setOnItemChildClickListener { adapter, view, position ->
            onBrowseItemChildClick(adapter, view, position)
        }

        recommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            onRecommendItemChildClick(adapter, view, position)
        }

        collectViewModel.serverBrowseList.observe(viewLifecycleOwner, Observer { wrapper ->
            onBrowseDataLoaded(wrapper)
        })

        // Deletion is reported asynchronously. The list changes only when the view model emits the
        // deleted ids to activityDeleteGameId, which calls onDeleteIdsChanged.
        binding.textDelete.clickWithTrigger {
            val selectedIds = browseCollectionAdapter.getSelectedIdsString()
            if (selectedIds.isEmpty()) {
                showToast("您还未选择任何要删除的条目")
                return@clickWithTrigger
            }
            
            collectViewModel.reportClick("示例平台-足迹", "删除")

            collectViewModel.deleteBrowseCollection(selectedIds)
        }

        collectViewModel.activityDeleteGameId.observe(viewLifecycleOwner) { itemIds ->
            onDeleteIdsChanged(itemIds)
        }

        browseCollectionAdapter.getEditModeLiveData().observe(viewLifecycleOwner) { isEditing ->
            onEditModeChanged(isEditing)
        }

        // Enlarges the checkbox's tap target by 50dp in each direction.
        binding.checkChooseAll.expandTouchArea(
            dpToPx(hostContext, 50f),
            dpToPx(
                hostContext,
                50f
            )
        )
        binding.checkChooseAll.setOnCheckedChangeListener { button, isChecked ->
            onChooseAllChecked(button, isChecked)
        }
        binding.textEdit.setOnClickListener { v ->
            onEditButtonClick(v)
        }
        // Maps tab index to filter value and logs the click. For example, tapping "近7天" (index 2)
        // sets the filter to 3, and every tab change reloads the list.
        TabHelper.setupTabs(binding.layoutTopFilter, 0, hostContext, arrayOf("今天", "昨天", "近7天", "更早")) { index, _ ->
                    selectedDayFilter = when (index) {
                        0 -> {collectViewModel.reportClick("示例平台-足迹", "筛选-今天");   1}
                        1 -> {collectViewModel.reportClick("示例平台-足迹", "筛选-昨天");2}
                        2 -> {collectViewModel.reportClick("示例平台-足迹", "筛选-近7天");3}
                        3 -> {collectViewModel.reportClick("示例平台-足迹", "筛选-更早"); 4}
                        else -> 1
                    }
                    collectViewModel.syncServerBrowseCollection(
                        isListEmpty(),
                        false,
                        selectedDayFilter
                    )
            }
    }

    /**
     * Updates the manage button for the new login state, then reloads so the list matches the new
     * account state.
     */
    private fun onLoginStateChanged(isLogin: Boolean) {
        if (isLogin) {
            binding.textEdit.visibility = View.VISIBLE
        } else {
            binding.textEdit.visibility = View.INVISIBLE
        }
        collectViewModel.syncServerBrowseCollection(isListEmpty(), false, selectedDayFilter)
    }

    /**
     * Handles one emitted page. A first page replaces the whole list and decides on
     * recommendations. Later pages append and update the load-more footer.
     */
    private fun onBrowseDataLoaded(wrapper: PaginationDataWrapper<*>) {
        val bindingList: MutableList<BrowseMultiItemBean> = ArrayList()
        if (wrapper.isFirstPage) {
            // Ends the pull-to-refresh spinner whether or not the first page has data.
            binding.refreshLayout.finishRefresh()
            
            val firstPageItems = wrapper.data as List<IndexGameListVO>?

            updateManageButton(!firstPageItems.isNullOrEmpty())

                // An empty first page clears the list and shows the empty view. Otherwise the rows
                // are wrapped, given the select-all state, set, and scrolled to the top.
                if (firstPageItems.isNullOrEmpty()){
                    browseCollectionAdapter.setList(null)
                    browseCollectionAdapter.setEmptyView(emptyWidget)
                }else{
                    appendBrowseItems(bindingList,firstPageItems)
                    // Keeps newly loaded rows consistent with the select-all checkbox if it is
                    // already ticked.
                    applySelectAll(bindingList)
                    browseCollectionAdapter.setList(bindingList)
                    binding.recyclerBrowse.scrollToPosition(0)
                }

                // Must run after setList because it decides on recommendations from the new data
                // size.
                loadRecommendList()

        } else {
            // A later page only adds rows on SUCCESS. For FAIL or NO_MORE, bindingList stays
            // empty, so the addData below adds nothing and only the footer state changes.
            when (wrapper.loadState) {
                DataLoadState.SUCCESS -> {
                    browseCollectionAdapter.loadMoreModule.loadMoreComplete()
                    appendBrowseItems(bindingList, wrapper.data as List<IndexGameListVO>?)
                    applySelectAll(bindingList)
                }

                DataLoadState.FAIL -> {
                    browseCollectionAdapter.loadMoreModule.loadMoreFail()
                }

                DataLoadState.NO_MORE -> {
                    browseCollectionAdapter.loadMoreModule.loadMoreEnd(canLoadMore)
                }

                else -> {}
            }
            browseCollectionAdapter.addData(bindingList)
        }
    }

    /**
     * Removes the rows whose ids the view model reports as deleted, and falls back to the shared
     * empty view when nothing is left.
     */
    private fun onDeleteIdsChanged(itemIds: String) {
        browseCollectionAdapter.deleteSelectedItems(itemIds)
        
        if (browseCollectionAdapter.data.isEmpty()) {
            browseCollectionAdapter.setEmptyView(emptyWidget)
        }
    }

    /**
     * Entering edit mode shows the bottom action bar and clears select-all. Leaving it hides the
     * bar. Either way the manage button is re-enabled only while there are rows.
     */
    private fun onEditModeChanged(isEditing: Boolean) {
        if (isEditing) {
            collectViewModel.reportClick("示例平台-足迹", "编辑")

            binding.layoutBottomAction.visibility = View.VISIBLE
            binding.textEdit.text = "取消"
            binding.checkChooseAll.isChecked = false
        } else {
            collectViewModel.reportClick("示例平台-足迹", "取消编辑")

            binding.textEdit.text = "管理"
            binding.layoutBottomAction.visibility = View.GONE
        }
        updateManageButton(browseCollectionAdapter.data.isNotEmpty())
    }

    /**
     * Marks every loaded row with the checkbox state and redraws all rows. Rows loaded later pick
     * up the state in applySelectAll.
     */
    private fun onChooseAllChecked(button: CompoundButton, isChecked: Boolean) {
        if (browseCollectionAdapter.data.isNotEmpty()) {
            for (item in browseCollectionAdapter.data) {
                item?.selected = isChecked
            }

            browseCollectionAdapter.notifyDataSetChanged()
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(button)
    }

    private fun onEditButtonClick(v: View) {
        browseCollectionAdapter.toggleEditMode()
        ThinkingDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * A show creates a new skeleton screen from the builder. A hide acts only on the most recent
     * one and does nothing if none was shown.
     */
    private fun onSkeletonToggle(show: Boolean) {
        if (show) {
            skeletonScreen = skeletonBuilder?.show()
        } else {
            if (skeletonScreen != null) {
                skeletonScreen?.hide()
            }
        }
    }

    private fun onLoadMore() {
        collectViewModel.syncServerBrowseCollection(isListEmpty(), true, selectedDayFilter)
    }

    /**
     * Ignores taps while in edit mode and throttles rapid taps. It then dispatches on which child
     * view was tapped.
     */
    private fun onBrowseItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (browseCollectionAdapter.isEditMode()) {
            return
        }

        if (FastClickUtils.isFastClick()) {
            return
        }

        val multiBean =
            browseCollectionAdapter.data[position] as BrowseMultiItemBean
        val multiListBean =
            browseCollectionAdapter.data[position] as BrowseMultiItemBean
        val multiListData = multiListBean.rentListBean
        val id = stringOrDefault(multiBean.rentListBean?.id)
        // Needs both the wrapped item and a non-empty id. Otherwise a toast reports the bad entry.
        if (multiListData != null && id.isNotEmpty()) {
            when (view.id) {
                R.id.ll_root -> {
                    // A tap on the row opens the detail dialog scrolled to the details (true). The
                    // rent button opens it with false.
                    openAccountDetailDialog(id, multiListData, true, position)
                }

                R.id.tv_do_rent -> {
                    // The rent button does nothing when zt == 1 or maintenance_status == 0.
                    if (multiListData.zt == 1 || multiListData.maintenance_status == 0) {
                        return
                    }
                    openAccountDetailDialog(id, multiListData, false, position)
                }

                R.id.iv_home_list -> {
                    // Each tap adds a new observer on the LiveData returned by loadImageList, tied
                    // to the view lifecycle.
                    accountImageListVM.loadImageList(stringOrDefault(multiBean.rentListBean?.id))
                        .observe(viewLifecycleOwner) { response ->
                            showRentImagePreview(view, id, multiListData, position, response)
                        }
                }
            }
        } else {
            showToast("货架信息异常")
        }
    }

    /**
     * Opens a full-screen portrait image browser over the tapped view, with an overlay showing a
     * page counter and a link that opens the detail dialog.
     */
    private fun showRentImagePreview(
        anchorView: View,
        nonNullId: String,
        multiListData: IndexGameListVO,
        position: Int,
        response: ApiResponse<*>
    ) {
        if (response.isSuccess) {
            val dialogView = LayoutInflater.from(hostContext)
                .inflate(R.layout.layout_browser_image_rent_detail, null)
            val tvToRentDesc = dialogView.findViewById<TextView>(R.id.tv_to_rent_desc)!!
            val tvIndex = dialogView.findViewById<TextView>(R.id.tv_index)!!
            // The counter starts at "1/N" and is rewritten on each page change. For example, with
            // 4 images, swiping to the third page shows "3/4".
            tvIndex.text = "${1}/${(response.data as IndexImgListVO?)?.list?.size.intOrDefault()}"
            tvToRentDesc.clickWithTrigger {
                openAccountDetailDialog(nonNullId, multiListData, true, position)
            }

            MNImageBrowser.with(hostContext).apply {
                setCurrentPosition(0)
                setImageEngine(GlideImageBrowserLoader())
                // If the image list is null, return@apply skips the remaining setup and show, so
                // no browser opens even though the overlay was already built.
                setImageList((response.data as IndexImgListVO?)?.list ?: return@apply)
                setFullScreenMode(true)
                setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                setOpenPullDownGestureEffect(true)
                setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
                setCustomShadeView(dialogView)
                setOnPageChangeListener { position ->
                    tvIndex.text = "${position + 1}/${
                        (response.data as IndexImgListVO?)?.list?.size.intOrDefault()
                    }"
                }
                show(anchorView)
            }
        }
    }

    /**
     * Shows the dialog on the current foreground activity's fragment manager, tagged with the
     * "browse_collection" source. Nothing happens if that activity is not a FragmentActivity.
     */
    private fun openAccountDetailDialog(
        nonNullId: String,
        multiListData: IndexGameListVO,
        needScrollToDetail: Boolean,
        position: Int
    ) {
        val foregroundActivity = ContextProvider.getCurrentActivity()
        if (foregroundActivity is FragmentActivity) {
            val accountDetailDialog = AccountDetailDialog.newInstance(
                nonNullId, "", "browse_collection",
                multiListData.fbdhc2, multiListData.hifoTrk,
                null, null, needScrollToDetail, position
            )
            accountDetailDialog.showDialog(foregroundActivity.supportFragmentManager)
        }
    }


    /**
     * Same three actions as the history list, but these dialogs use the "main_page" source, pass
     * "act_visit_record_recommend", and are shown on this fragment's childFragmentManager.
     */
    private fun onRecommendItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val multiBean = adapter.getItem(position) as IndexGameListVO
        when (view.id) {
            R.id.ll_root -> {
                // Sets localBrowser and redraws the row before the dialog opens.
                multiBean.localBrowser = true
                adapter.notifyItemChanged(position)
                val accountDetailDialog = AccountDetailDialog.newInstance(
                    multiBean.id, "", "main_page",
                    multiBean.fbdhc2, "act_visit_record_recommend",
                    null, null, true, position
                )
                accountDetailDialog.showDialog(childFragmentManager)
            }

            R.id.tv_do_rent -> {
                // The same zt / maintenance_status check as the history rent button.
                if (multiBean.zt == 1 || multiBean.maintenance_status == 0) {
                    return
                }
                val accountDetailDialog = AccountDetailDialog.newInstance(
                    multiBean.id, "", "main_page",
                    multiBean.fbdhc2, "act_visit_record_recommend",
                    null, null, false, position
                )
                accountDetailDialog.showDialog(childFragmentManager)
            }

            R.id.iv_home_list -> {
                accountImageListVM.loadImageList(stringOrDefault(multiBean.id))
                    .observe(viewLifecycleOwner) { response ->
                        showRecommendImagePreview(view, multiBean, position, response)
                    }
            }
        }
    }

    /**
     * Same image browser as showRentImagePreview, for a recommendation item. Its overlay link
     * still opens the detail dialog through openAccountDetailDialog with the "browse_collection"
     * source.
     */
    private fun showRecommendImagePreview(
        anchorView: View,
        multiBean: IndexGameListVO,
        position: Int,
        response: ApiResponse<*>
    ) {
        if (response.isSuccess) {
            val dialogView = LayoutInflater.from(hostContext)
                .inflate(R.layout.layout_browser_image_rent_detail, null)
            val tvToRentDesc = dialogView.findViewById<TextView>(R.id.tv_to_rent_desc)!!
            val tvIndex = dialogView.findViewById<TextView>(R.id.tv_index)!!
            tvIndex.text = "${1}/${(response.data as IndexImgListVO?)?.list?.size.intOrDefault()}"
            tvToRentDesc.clickWithTrigger {
                openAccountDetailDialog(stringOrDefault(multiBean.id), multiBean, true, position)
            }

            MNImageBrowser.with(hostContext).apply {
                setCurrentPosition(0)
                setImageEngine(GlideImageBrowserLoader())
                setImageList((response.data as IndexImgListVO?)?.list ?: return@apply)
                setFullScreenMode(true)
                setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                setOpenPullDownGestureEffect(true)
                setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
                setCustomShadeView(dialogView)
                setOnPageChangeListener { position ->
                    tvIndex.text = "${position + 1}/${
                        (response.data as IndexImgListVO?)?.list?.size.intOrDefault()
                    }"
                }
                show(anchorView)
            }
        }
    }

    /**
     * Logs the click, then asks the host, via the "main_tab_switch" bus channel, to switch to the
     * home tab.
     */
    private fun onGoBrowseClick(v: View) {
        collectViewModel.reportClick("示例平台-足迹", "去逛逛")

        LiveEventBus.get<Any>("main_tab_switch").post(
            HomePageTabType.Home
        )
        ThinkingDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Called once from initView. The filter tabs are shown again in onResume only for logged-in
     * users.
     */
    private fun hideRecommendViews() {
        binding.layoutRecommend.visibility = View.GONE
        binding.recyclerRecommend.visibility = View.GONE
        binding.layoutTopFilter.visibility = View.GONE
    }

    /**
     * Based on the adapter's itemCount. The result is passed as the first argument of every sync
     * call.
     */
    private fun isListEmpty(): Boolean {
        return browseCollectionAdapter.itemCount == 0
    }

    /**
     * Wraps each item in a new BrowseMultiItemBean. A null or empty page adds nothing.
     */
    private fun appendBrowseItems(
        bindingList: MutableList<BrowseMultiItemBean>,
        paginationList: List<IndexGameListVO>?
    ) {
        if (paginationList.isNullOrEmpty()) return

        for (listBean in paginationList) {
            val multiBean = BrowseMultiItemBean()
            multiBean.rentListBean = listBean
            bindingList.add(multiBean)
        }
    }

    /**
     * Disables the manage button and greys its text when there is nothing to manage.
     */
    private fun updateManageButton(enabled: Boolean) {
        binding.textEdit.isEnabled = enabled
        if (enabled) {
            binding.textEdit.setTextColor(getColorValue(hostContext, R.color.color_df_text))
        } else {
            binding.textEdit.setTextColor(getColorValue(hostContext, R.color.color_df_999999))
        }
    }

    /**
     * Only sets selections to true. When the checkbox is unticked, new rows keep their default
     * selection.
     */
    private fun applySelectAll(bindingList: MutableList<BrowseMultiItemBean>) {
        if (binding.checkChooseAll.isChecked) {
            for (item in bindingList) {
                item?.selected = true
            }
        }
    }

    /**
     * With more than 5 history rows, recommendations are hidden and canLoadMore becomes false.
     * With 5 or fewer, page 1 of recommendations is requested. For example, 5 rows triggers a
     * request and 6 does not.
     */
    private fun loadRecommendList() {
        if (browseCollectionAdapter.data.size > 5) {
            canLoadMore = false
            binding.layoutRecommend.visibility = View.GONE
            binding.recyclerRecommend.visibility = View.GONE
            return
        }
        val hashMap = hashMapOf<String, Any>()
        hashMap["token"] = userToken
        hashMap["version"] = 2510
        hashMap["deviceType"] = "2"
        hashMap["page"] = 1
        hashMap["is_premium"] = 1
        collectViewModel.requestGameInfo(hashMap)
            .observe(viewLifecycleOwner, Observer { response ->
                onRecommendResponse(response)
            })
    }

    /**
     * Shows the grid only for a successful, non-empty response. A failure or empty list leaves the
     * current visibility and canLoadMore unchanged.
     */
    private fun onRecommendResponse(response: ApiResponse<*>) {
        if (response.isSuccess) {
            val listVO = response.data as IndexGameVO?
            val list = listVO?.list ?: emptyList()
            if (list.isNotEmpty()) {
                recommendAdapter.setList(list)
                canLoadMore = true
                binding.layoutRecommend.visibility = View.VISIBLE
                binding.recyclerRecommend.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reloads every time the fragment resumes. Logged-out users get the empty view, no filter
     * tabs, and a recommendation request instead.
     */
    override fun onResume() {
        super.onResume()
        if (isUserLoggedIn()) {
            collectViewModel.syncServerBrowseCollection(isListEmpty(), false, selectedDayFilter)
            binding.layoutTopFilter.visibility = View.VISIBLE
        } else {
            browseCollectionAdapter.setEmptyView(emptyWidget)
            binding.layoutTopFilter.visibility = View.GONE
            loadRecommendList()
        }
    }

    /**
     * Called from outside this class, so it returns early when the view binding is unavailable.
     */
    fun updateManageVisibility(hide: Boolean) {
        if (isBindingNull()) return
        // true when the pager has settled (shown), false while it is dragged (hidden)
        val visibility = if (hide) View.VISIBLE else View.INVISIBLE
        binding.textEdit.visibility = visibility
    }
}
