/*
 * Shows one game's account listings in a paged two-column grid, with a horizontal row of hot
 * keyword chips above it, and opens detail dialogs or an image browser when items are tapped.
 * requestList is the only path to the server. It merges the chip selection, the level-one filter
 * passed to setFilterParams and the selected user-preference tags into the shared requestParams
 * map. It then replaces or appends adapter data and advances pageIndex. initView has to have run
 * before initEvent or any requestList call, because both use the lateinit adapters, skeleton
 * builder and exposure helper it creates. Scrolling the grid hides or shows the chip row and
 * reports this to a header callback, and exposure tracking follows the pause, resume and
 * view-destroy lifecycle.
 */
package com.bz.zh.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.zh.R
import com.bz.zh.adapter.MainGameAccountFilterAdapter
import com.bz.zh.adapter.MainGameAccountListAdapter
import com.bz.zh.base.BaseLazyFragment
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.FragmentIndexGameBinding
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.intOrDefault
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.main.filter.HotGameFilterParams
import com.bz.zh.ui.order.AccountDetailDialog
import com.velraria.util.GsonUtils
import com.bz.zh.util.exposure.ExposureCallback
import com.bz.zh.util.exposure.RVItemExposureUtil
import com.bz.zh.vo.IndexGameFilterVO
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.IndexImgListVO
import com.bz.zh.vo.UserPreferencesVO
import com.bz.zh.widget.EmptyWidget
import com.bz.zh.widget.HeightSlideAnimator
import com.bz.zh.widget.recyclerview.HorizontalSpaceDecoration
import com.bz.zh.widget.recyclerview.GridSpacingItemDecoration
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

class IndexGameFragment : BaseLazyFragment<FragmentIndexGameBinding>(FragmentIndexGameBinding::inflate) {
    private val gameViewModel by viewModels<IndexGameVM>()
    /**
     * Scoped to the parent fragment, so the same instance is shared with other fragments under
     * that parent; requireParentFragment throws if this fragment has no parent.
     */
    private val homeTabVM by viewModels<HomeTabVM>({ requireParentFragment() })
    private val accountImgListVm by viewModels<AccountImageListVM>({ requireParentFragment() })
    val gameId by fragmentStringArg("gid")
    val gameName by fragmentStringArg("game_name")
    /**
     * Kept between calls: load-more requests reuse every key left by the last refresh, and only a
     * refresh with data false empties the map.
     */
    private val requestParams = hashMapOf<String, Any>()
    /**
     * Next page to request; it is reset to 1 on each refresh and incremented only after a full
     * page arrives.
     */
    private var pageIndex = 1
    private val emptyWidget by lazy {
        EmptyWidget(hostContext).apply {
            setEmptyImageAndData(R.drawable.img_data_null, hostContext.getFormattedString(R.string.str_main_data_null))
        }
    }
    private var refreshCallback: (() -> Unit)? = null
    private lateinit var listAdapter: MainGameAccountListAdapter
    private lateinit var hotFilterAdapter: MainGameAccountFilterAdapter
    /**
     * When non-null, its order, zone, server and extra filter fields are added to every request,
     * and it blocks insertion of the preference-picker row.
     */
    private var level1FilterParams: HotGameFilterParams? = null
    private var skeletonScreen: com.ethanhua.skeleton.RecyclerViewSkeletonScreen? = null
    private lateinit var skeletonBuilder: com.ethanhua.skeleton.RecyclerViewSkeletonScreen.Builder
    private lateinit var rvItemExposureUtil: RVItemExposureUtil<IndexGameListVO>
    private lateinit var gameLinearLayoutManager: LinearLayoutManager
    /**
     * Keeps the preference-picker copy to a single insertion for the life of this fragment
     * instance; refreshes do not reset it.
     */
    private var hasInsertedPreferences = false
    private var userPreferences: ArrayList<UserPreferencesVO>? = null
    /**
     * Lets each change of scroll direction fire the header callback once, instead of on every
     * scroll event.
     */
    private var headerHidden = false
    private var hotFilterWidget: HeightSlideAnimator? = null
    private var headerVisibilityCallback: ((Boolean) -> Unit)? = null

    companion object {
        /**
         * The keys written here must match the ones the fragmentStringArg delegates read back
         * lazily.
         */
        fun newInstance(
            gid: String?,
            gameName: String
        ): IndexGameFragment {
            val bundle = Bundle()
            bundle.putString("gid", gid)
            bundle.putString("game_name", gameName)
            val fragment = IndexGameFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Uses the current activity from ContextProvider rather than this fragment's host; if that
     * activity is not a FragmentActivity, no dialog is shown.
     */
    private fun showAccountDetail(data: IndexGameListVO, isSkipDetail: Boolean, position: Int) {
        val activity = ContextProvider.getCurrentActivity()
        if (activity is FragmentActivity) {
            AccountDetailDialog.newInstance(
                id = data.id,
                pageSource = "main_page",
                trackingCode = data.fbdhc2,
                trackingSource = data.hifoTrk,
                isRecommend = data.isBigRecommend,
                isSkipDetail = isSkipDetail,
                clickPosition = position
            ).showDialog(activity.supportFragmentManager)
        }
    }

    /**
     * clear true means a refresh (page 1, skeleton, list replaced); clear false means load-more
     * (list appended). data is read only on refresh and decides whether the chip selection is sent
     * or cleared along with all previous params.
     */
    private fun requestList(
        clear: Boolean,
        data: Boolean
    ) {
        if (clear) {
            // The skeleton covers only an empty list, so a refresh over existing items keeps them
            // visible until the response replaces them.
            if (listAdapter.itemCount == 0) {
                skeletonScreen = skeletonBuilder.show()
            }
            pageIndex = 1
            if (data) {
                requestParams["from_hot_word"] = 1
                requestParams["keyWords"] = gameViewModel.buildFilterSummary(hotFilterAdapter.data)
            } else {
                hotFilterAdapter.clearSelection()
                // Drops the keyword, level-one and preference keys; the steps below add them back
                // from current state.
                requestParams.clear()
            }
        }
        level1FilterParams?.let { hotFilter ->
            requestParams["orderType"] = hotFilter.orderType
            requestParams["orderWay"] = hotFilter.orderWay
            requestParams["zoneId"] = hotFilter.zoneId
            requestParams["serverId"] = hotFilter.serverId
            requestParams["serverName"] = hotFilter.serverName
            requestParams["gameDataChoose"] = hotFilter.gameDataChoose + hotFilter.equipDataChoose
            // Only non-null entries are copied, so a null value leaves any earlier value under
            // that key in place whenever the map was not cleared first.
            requestParams.putAll(hotFilter.newFilter.filterValues { it != null })
        }
        // Each selected tag adds every one of its columns as label to value; a later tag with the
        // same label overwrites an earlier one.
        userPreferences?.let { preferences ->
            preferences.flatMap { it.data }.filter { it.isSelected }.forEach { tag ->
                tag.column.forEach { col -> requestParams[col.label] = col.value }
            }
            gameViewModel.reportPreferenceFilters(preferences)
        }
        // These fixed fields are written last, so they override any same-named keys added by the
        // filters above.
        requestParams["gameId"] = gameId
        requestParams["token"] = userToken
        requestParams["version"] = 2510
        requestParams["deviceType"] = "2"
        requestParams["page"] = pageIndex
        requestParams["is_premium"] = 1
        // Each call observes its own returned LiveData, so the clear flag captured by this call
        // decides how its response is applied.
        gameViewModel.fetchIndexGame(requestParams).observe(viewLifecycleOwner) { response ->
            if (response.isSuccess) {
                updateFilters(response.data?.filters)
                homeTabVM.mergeSearchWords(response.data?.orderGame, response.data?.hotKeywords)
                val data = response.data?.list.orEmpty()
                if (clear) {
                    listAdapter.setList(data)
                    binding.gameRecyclerView.smoothScrollToPosition(0)
                } else {
                    listAdapter.addData(data)
                    // Insert a copy of the 11th item that carries the user-preference picker
                    if (listAdapter.data.size > 10 && !hasInsertedPreferences && level1FilterParams == null) {
                        // A Gson round-trip makes a deep copy, so setting userPreferences does not
                        // change the original item; the copy is inserted at index 10 and pushes
                        // the original to index 11.
                        val userPreferencesVo = GsonUtils.gson.fromJson(
                            GsonUtils.gson.toJson(listAdapter.data[10]),
                            IndexGameListVO::class.java
                        )
                        userPreferencesVo.userPreferences = gameViewModel.userPreferences.value
                        listAdapter.addData(10, userPreferencesVo)
                        hasInsertedPreferences = true
                    }
                }
                // A page counts as full when its size is at least pageSize. For example, 20 items
                // with pageSize 20 completes and advances the page, while 7 items with pageSize 20
                // ends paging.
                if (response.data?.list?.size.intOrDefault() >= response.data?.pageSize.intOrDefault()) {
                    // Both values reported as 0 pass the check above (0 >= 0); this branch ends
                    // paging in that case instead of requesting again.
                    if (response.data?.list?.size != 0 || response.data?.pageSize != 0) {
                        listAdapter.loadMoreModule.loadMoreComplete()
                        pageIndex++
                    } else {
                        listAdapter.loadMoreModule.loadMoreEnd()
                    }
                } else {
                    listAdapter.loadMoreModule.loadMoreEnd()
                }
                // The empty view is set only after a refresh that leaves the list empty; an empty
                // load-more page just ends paging.
                if (clear && listAdapter.data.size == 0) {
                    listAdapter.setEmptyView(emptyWidget)
                }
            } else if (!clear) {
                listAdapter.loadMoreModule.loadMoreFail()
            }
            // Runs on both success and failure, so the skeleton does not stay over the list after
            // a refresh.
            if (clear) {
                refreshCallback?.invoke()
                skeletonScreen?.hide()
            }
        }
    }

    /**
     * Hides the chip row when the server sends no filters. The chip list is replaced only when its
     * count changes, so chip selections survive refreshes that return the same number of filters.
     */
    private fun updateFilters(data: ArrayList<IndexGameFilterVO>?) {
        val filters = data.orEmpty()
        if (filters.isNotEmpty()) {
            binding.hotFilterRecyclerView.visibility = View.VISIBLE
            if (hotFilterAdapter.data.size != filters.size) {
                hotFilterAdapter.setList(filters)
            }
        } else {
            binding.hotFilterRecyclerView.visibility = View.GONE
        }
        initHotFilterWidget()
    }

    /**
     * keywords is a comma-separated list of chip names. Every chip is deselected first, then each
     * chip whose item_name exactly equals a part is selected; for example, "a,b" selects the chips
     * named a and b, but "a, b" selects only a.
     */
    private fun selectHotKeywords(keywords: String) {
        val values = keywords.split(",")
        hotFilterAdapter.data.forEach { it.item_select = false }
        values.forEach { value ->
            hotFilterAdapter.data.forEach {
                if (it.item_name == value) {
                    it.item_select = true
                }
            }
        }
        hotFilterAdapter.notifyDataSetChanged()
    }

    private fun initHotFilterWidget() {
        hotFilterWidget = HeightSlideAnimator(binding.hotFilterRecyclerView)
        binding.gameRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // The 5-pixel threshold in each direction ignores small scroll jitter.
                if (dy < -5 && headerHidden) {
                    hotFilterWidget?.setHidden(true)
                    headerVisibilityCallback?.invoke(false)
                    headerHidden = false
                } else if (dy > 5 && !headerHidden) {
                    hotFilterWidget?.setHidden(false)
                    headerVisibilityCallback?.invoke(true)
                    headerHidden = true
                }
            }
        })
    }

    /**
     * Stores the level-one filter and preselects chips matching its keywords. A request is sent
     * only while the fragment is visible; otherwise the stored params take effect on the next
     * request, but the onLazyLoad refresh clears the chip selection.
     */
    fun setFilterParams(params: HotGameFilterParams?) {
        level1FilterParams = params
        params?.let {
            if (it.keywords.isNotEmpty()) {
                selectHotKeywords(it.keywords)
            }
        }
        if (isVisible) {
            // True only for non-empty keywords, so the preselected chips are sent; null params
            // trigger a full refresh that clears the chips.
            val data = params?.keywords?.isNotEmpty() == true
            requestList(true, data)
        }
    }

    fun setHeaderVisibilityCallback(callback: ((Boolean) -> Unit)?) {
        headerVisibilityCallback = callback
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // requestList uses binding and viewLifecycleOwner, so it must not run without a view.
        if (view != null) {
            requestList(true, false)
        }
    }

    override fun initView() {
        // Starts the preference request here; its result is read later from
        // gameViewModel.userPreferences when the picker row is inserted.
        gameViewModel.onGameClick(gameId, gameName)
        gameViewModel.requestUserPreferences(gameId)
        val data = arrayListOf<IndexGameListVO>()
        listAdapter = MainGameAccountListAdapter(data, true)
        val spanCount = 2
        // GridLayoutManager extends LinearLayoutManager, so it fits the field's declared type.
        gameLinearLayoutManager = GridLayoutManager(hostContext, spanCount)
        binding.gameRecyclerView.layoutManager = gameLinearLayoutManager
        binding.gameRecyclerView.adapter = listAdapter
        binding.gameRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount,
                dpToPx(hostContext, 8F),
                false
            )
        )

        val hotFilterData = arrayListOf<IndexGameFilterVO>()
        hotFilterAdapter = MainGameAccountFilterAdapter(hotFilterData)
        binding.hotFilterRecyclerView.layoutManager = LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)
        binding.hotFilterRecyclerView.adapter = hotFilterAdapter
        val marginStart = hostContext.getDimensionOffset(R.dimen.dp13)
        val space = hostContext.getDimensionOffset(R.dimen.dp8)
        binding.hotFilterRecyclerView.addItemDecoration(HorizontalSpaceDecoration(marginStart, space))
        // Built once here; requestList calls show() on it for each refresh into an empty list and
        // hides the returned screen when the response arrives.
        skeletonBuilder = com.ethanhua.skeleton.Skeleton.bind(binding.gameRecyclerView)
            .adapter(listAdapter)
            .shimmer(true)
            .angle(10)
            .duration(1000)
            .color(R.color.color_df_shimmer)
            .frozen(true)
            .count(3)
            .load(R.layout.item_main_game_list_skeleton)
        rvItemExposureUtil = RVItemExposureUtil(binding.gameRecyclerView)
    }

    override fun initEvent() {
        // Appends the next page using the params left by the last request.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            requestList(false, false)
        }
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            val vo = listAdapter.getItem(position)
            when (view.id) {
                R.id.iv_close -> {
                    // Removes the item only from the adapter's data; nothing is sent to the
                    // server.
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }

                R.id.iv_home_list -> {
                    // Each tap observes a new LiveData, and the browser opens only if that
                    // response contains images.
                    accountImgListVm.loadImageList(vo.id).observe(viewLifecycleOwner) {
                        showImageBrowser(view, vo, position, it)
                    }
                }

                R.id.ll_root -> {
                    // The item is marked and redrawn before the detail dialog opens.
                    vo.localBrowser = true
                    adapter.notifyItemChanged(position)
                    showAccountDetail(vo, isSkipDetail = true, position = position)
                }

                R.id.tv_do_rent -> {
                    // In these two states the rent button opens nothing; any other combination
                    // opens the detail without skipping.
                    if (vo.zt == 1 || vo.maintenance_status == 0) {
                        return@setOnItemChildClickListener
                    }
                    showAccountDetail(vo, isSkipDetail = false, position = position)
                }

                R.id.tv_user_preferences_confirm -> {
                    // The picker row keeps the user's edits in its own userPreferences list.
                    // Confirming adopts that list and refreshes from page 1, which also clears the
                    // chip selection.
                    val item = adapter.data[position] as IndexGameListVO
                    userPreferences = item.userPreferences
                    requestList(true, false)
                }

                else -> {}
            }
        }
        // Adapter visibility events below feed rvItemExposureUtil, which reports through this
        // callback; register is called only after both hooks are set.
        rvItemExposureUtil.setExposureCallback { data ->
            gameViewModel.reportGameListExposure(data)
        }
        listAdapter.setExposureListener(object : ExposureCallback<IndexGameListVO> {
            override fun onItemInvisible(
                position: Int,
                itemView: View
            ) {
                rvItemExposureUtil.onItemRemoved(position, itemView)
            }

            override fun onItemVisible(
                data: IndexGameListVO,
                position: Int,
                itemView: View
            ) {
                rvItemExposureUtil.addItem(data, position, itemView)
            }
        })
        rvItemExposureUtil.register()
        // Toggles one chip, records its name in search history, and refreshes with data true so
        // the rebuilt summary is sent with from_hot_word.
        hotFilterAdapter.setOnItemClickListener { _, _, position ->
            val vo = hotFilterAdapter.data[position]
            gameViewModel.saveSearchHistory(SearchHistoryDaoVO(vo.item_name, System.currentTimeMillis(), 1))
            vo.item_select = !vo.item_select
            requestParams["keyWords"] = gameViewModel.buildFilterSummary(hotFilterAdapter.data)
            hotFilterAdapter.notifyItemChanged(position)
            requestList(true, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the exposure helper together with the view whose RecyclerView it was built on.
        rvItemExposureUtil.release()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: the helper is detached while the fragment is paused and asked to
        // report again when it resumes.
        rvItemExposureUtil.onDetach()
    }

    override fun onResume() {
        super.onResume()
        rvItemExposureUtil.forceReport()
    }

    /**
     * Returns early unless the response succeeded with at least one image. The overlay view shows
     * a current/total counter and a button that opens the detail dialog with isSkipDetail true.
     */
    private fun showImageBrowser(
        view: View,
        vo: IndexGameListVO,
        position: Int,
        response: ApiResponse<IndexImgListVO>
    ) {
        val imageList = if (response.isSuccess) {
            response.data?.list
        } else {
            null
        }
        if (imageList.isNullOrEmpty()) {
            return
        }
        val customView = LayoutInflater.from(context).inflate(R.layout.layout_browser_image_rent_detail, null)
        val bottomText = customView.findViewById<TextView>(R.id.tv_to_rent_desc)!!
        val indexText = customView.findViewById<TextView>(R.id.tv_index)!!
        // Starts at 1/N because the browser opens at position 0; the page listener adds 1 to the
        // 0-based index, so index 2 of 5 shows 3/5.
        indexText.text = "1/${response.data?.list?.size.intOrDefault()}"
        bottomText.clickWithTrigger {
            showAccountDetail(vo, isSkipDetail = true, position = position)
        }
        MNImageBrowser.with(hostContext)
            .setCurrentPosition(0)
            .setImageEngine(GlideImageBrowserLoader())
            .setImageList(imageList)
            .setFullScreenMode(true)
            .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
            .setOpenPullDownGestureEffect(true)
            .setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
            .setCustomShadeView(customView)
            .setOnPageChangeListener { index ->
                indexText.text = "${index + 1}/${response.data?.list?.size.intOrDefault()}"
            }
            .show(view)
    }
}
