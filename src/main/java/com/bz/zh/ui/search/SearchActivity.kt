/*
 * Runs the search screen. The user can type, pick a suggestion, a history tag, a hot word or a hit
 * game, and each of these paths ends in loadSearchPage. That method fills the shared requestParams
 * map, asks SearchVM for a page, and updates the result grid, the paging state and the empty-state
 * views. Search state lives in fields that every handler shares: keyword, gameId, pageIndex,
 * lastSearchWord, searchSource and the filter params from the embedded filter fragment. Two chips,
 * tvInputWords and tvGameWords, hold the active keyword and game title while the edit text is
 * cleared, and searchText reads them back in a fixed order. initView must run before initEvent,
 * because initEvent uses exposureUtil, which initView creates.
 */
package com.bz.zh.ui.search

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.GameHotWordAdapter
import com.bz.zh.adapter.MainGameAccountListAdapter
import com.bz.zh.adapter.SearchAssociateAdapter
import com.bz.zh.adapter.SearchHistoryTagAdapter
import com.bz.zh.adapter.SearchHitGameAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.ActivitySearchBinding
import com.bz.zh.db.SearchAssociateWordsDaoVO
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.event.OrderFailedEvent
import com.bz.zh.event.OrderLimitEvent
import com.bz.zh.extension.AdPopupDispatcher
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.booleanExtra
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringExtra
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.DataLoadState
import com.bz.zh.ui.main.AccountImageListVM
import com.bz.zh.ui.main.filter.HotGameFilterParams
import com.bz.zh.ui.main.filter.IndexHomeFilterFragment
import com.bz.zh.ui.order.AccountDetailDialog
import com.bz.zh.ui.order.OrderFailDialog
import com.bz.zh.ui.order.OrderLimitHintDialog
import com.bz.zh.util.exposure.ExposureCallback
import com.bz.zh.util.exposure.RVItemExposureUtil
import com.bz.zh.util.keyboard.KeyboardUtils
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.IndexHitGameVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.recyclerview.HorizontalSpaceDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bz.zh.widget.recyclerview.GridSpacingItemDecoration
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig

class SearchActivity : BaseAppCompatActivity<ActivitySearchBinding>(ActivitySearchBinding::inflate),
    View.OnClickListener {

    val vm: SearchVM by viewModels()
    private val imageListVm: AccountImageListVM by viewModels()

    private var associateAdapter: SearchAssociateAdapter? = null

    /**
     * An empty gameId means no game filter. setFilterGameId is the main writer, and the
     * tvSimilarMore link is shown only while this is non-empty.
     */
    private var gameId = ""
    private var keyword = ""
    /**
     * Guards the intent-driven auto search so it runs at most once per activity instance.
     */
    private var autoSearchDone = false

    /**
     * Holds the request state across pages. Keys written by loadSearchPage persist until one of
     * the resets clears the map: toggleSearchBar(false), setFilterGameId(""), a history click, or
     * a new keyword in doSearch.
     */
    private var requestParams = HashMap<String, Any>()
    private val historyList: ArrayList<SearchHistoryDaoVO> = arrayListOf()
    private val historyTagAdapter = SearchHistoryTagAdapter(historyList)
    private val similarListAdapter by lazy { MainGameAccountListAdapter(arrayListOf()) }

    var hitGameList: ArrayList<IndexHitGameVO> = arrayListOf()
    var searchHitGameAdapter: SearchHitGameAdapter = SearchHitGameAdapter(hitGameList)

    var searchList: ArrayList<IndexGameListVO> = arrayListOf()
    var searchAdapter: MainGameAccountListAdapter = MainGameAccountListAdapter(searchList)

    private val gameHotWordAdapter by lazy { GameHotWordAdapter() }

    /**
     * The word of the last result shown. doSearch compares against it to decide whether to drop
     * gameId and the old request params, and updateResultVisibility writes it after a reported
     * response.
     */
    private var lastSearchWord = ""

    /**
     * Page number for the next request. loadSearchPage resets it to 1 on a first page and
     * increments it only after a full page.
     */
    var pageIndex = 1
    private val autoSearch: Boolean by booleanExtra("autoSearch")
    private val activityTrack: String by stringExtra("activity_track")
    private var searchSource = ""

    private var filterParams: HotGameFilterParams? = null

    private var filterFragment: IndexHomeFilterFragment? = null

    private lateinit var exposureUtil: RVItemExposureUtil<IndexGameListVO>

    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO("演示平台-首页搜索", "演示平台-首页搜索")
    }

    override fun initView() {
        gameId = intent.getStringExtra("gameId").stringOrDefault()
        keyword = intent.getStringExtra("keyword").stringOrDefault()
        ViewCompat.setTransitionName(binding.etSearch, SEARCH_UI_SHARE_ELEMENT)

        binding.recyclerViewGame.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerViewGame.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(this, 8f), false))
        binding.recyclerViewGame.adapter = searchAdapter
        binding.etSearch.hint = keyword
        binding.recyclerViewHistory.layoutManager = FlexboxLayoutManager(this).apply {
            justifyContent = JustifyContent.FLEX_START
        }
        binding.recyclerViewHistory.adapter = historyTagAdapter
        binding.recyclerViewHitGame.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerViewHitGame.adapter = searchHitGameAdapter
        binding.recyclerViewHitGame.addItemDecoration(
            HorizontalSpaceDecoration(
                this.getDimensionOffset(R.dimen.dp14),
                this.getDimensionOffset(R.dimen.dp8)
            )
        )
        binding.rvGameHotWords.adapter = gameHotWordAdapter
        binding.rvGameHotWords.addItemDecoration(
            HorizontalSpaceDecoration(
                this.getDimensionOffset(R.dimen.dp14),
                this.getDimensionOffset(R.dimen.dp14)
            )
        )
        binding.rvSimilarAccount.layoutManager = GridLayoutManager(this, 2)
        binding.rvSimilarAccount.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(this, 8f), false))
        binding.rvSimilarAccount.adapter = similarListAdapter
        initFilterFragment()
        if (isUserLoggedIn) {
            binding.flContainerFilter.visibility = View.VISIBLE
        } else {
            binding.flContainerFilter.visibility = View.GONE
        }

        // Watches recyclerViewGame for item exposure. It is created here because initEvent
        // registers callbacks on it right away.
        exposureUtil = RVItemExposureUtil(binding.recyclerViewGame)
    }

    override fun initEvent() {
        // 共享元素转场结束后让输入框获取焦点
        window?.sharedElementEnterTransition?.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) = Unit
            override fun onTransitionEnd(transition: Transition) {
                binding.etSearch.post {
                    binding.etSearch.requestFocus()
                    KeyboardUtils.showSoftInput(binding.etSearch, false)
                }
            }

            override fun onTransitionCancel(transition: Transition) = Unit
            override fun onTransitionPause(transition: Transition) = Unit
            override fun onTransitionResume(transition: Transition) = Unit
        })
        // Each emission builds a fresh suggestion adapter seeded with the current keyword as its
        // search key, and sets it on the edit text.
        vm.getAssociateWords().observe(this) { associateWordList ->
            associateAdapter = SearchAssociateAdapter(this, associateWordList.toMutableList())
            associateAdapter?.setSearchKey(keyword)
            binding.etSearch.setAdapter(associateAdapter)
        }
        vm.getHistoryList().observe(this) { list ->
            list?.takeIf { it.isNotEmpty() }?.let {
                binding.ctlHistory.visibility = View.VISIBLE
                val newList = arrayListOf<SearchHistoryDaoVO>()
                // Keeps only history items of type 1 and 2 and puts every type 2 item first. For
                // example, [A(1), B(2), C(1), D(3)] becomes [B, A, C].
                newList.addAll(it.filter { item -> item.type == 1 })
                newList.addAll(0, it.filter { item -> item.type == 2 })
                historyTagAdapter.setList(newList)
            } ?: run {
                binding.ctlHistory.visibility = View.GONE
            }
        }
        // On the first page, null or empty data passes null to setList. On later pages the load state
        // is applied first, and data is added only when non-empty.
        vm.getGameListLiveData().observe(this) {
            if (it.isFirstPage) {
                if (!it.data.isNullOrEmpty()) {
                    similarListAdapter.setList(it.data)
                } else {
                    similarListAdapter.setList(null)
                }
            } else {
                when (it.loadState) {
                    DataLoadState.SUCCESS -> similarListAdapter.loadMoreModule.loadMoreComplete()
                    DataLoadState.FAIL -> similarListAdapter.loadMoreModule.loadMoreFail()
                    DataLoadState.NO_MORE -> similarListAdapter.loadMoreModule.loadMoreEnd(false)
                    else -> {}
                }
                if (!it.data.isNullOrEmpty()) {
                    similarListAdapter.addData(it.data)
                }
            }
        }

        LiveEventBus.get("order_failed_in_search", OrderFailedEvent::class.java)
            .observe(this) { event ->
                if (!isFinishing) {
                    OrderFailDialog.newInstance(event).showDialog(supportFragmentManager)
                }
            }
        LiveEventBus.get("order_failed_limit_in_search", OrderLimitEvent::class.java)
            .observe(this) { event ->
                if (!isFinishing) {
                    // Both the error code and the message are force-unwrapped before the hint
                    // dialog is built.
                    OrderLimitHintDialog.newInstance(event?.errorCode!!, event.errorMsg!!)
                        .showDialog(supportFragmentManager)
                }
            }
        // After a successful order, the source tag is dropped and the first result page is
        // reloaded with the current request state.
        LiveEventBus.get("order_success_in_search", Boolean::class.java).observe(this) {
            searchSource = ""
            loadSearchPage(true, reported = true, isHotWord = false)
        }

        AdPopupDispatcher.registerPopupObservers(this, "search_page")
        binding.etSearch.setOnItemClickListener { adapterView, view, position, _ ->
            searchSource = "联想词"
            val data = adapterView.adapter.getItem(position) as SearchAssociateWordsDaoVO
            vm.reportSearch(data.associate_word, searchSource)
            doSearch()
            ThinkingDataAutoTrackHelper.trackListView(adapterView, view, position)
        }
        similarListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as IndexGameListVO
            handleAdapterClickEvent(bean, adapter, view, position)
        }
        searchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = searchList[position]
            handleAdapterClickEvent(bean, adapter, view, position)
        }
        // A hot word search records the word in history as type 2, shows it as the input chip,
        // restricts the results to the word's game, and marks the request as coming from a hot
        // word.
        gameHotWordAdapter.setHotWordClickCallback {
            searchSource = "热搜词"
            keyword = it.keyword
            vm.addHistory(
                SearchHistoryDaoVO(
                    keyword, System.currentTimeMillis(), 2
                )
            )
            // The game id is set before loadSearchPage so that this request already carries it.
            setFilterGameId(it.game_id)
            toggleSearchBar(true, keyword)
            loadSearchPage(true, true, isHotWord = true)

            vm.reportSearch(keyword, "游戏热搜词", it.game_name)
        }
        historyTagAdapter.setOnItemClickListener { _, _, position ->
            searchSource = "历史词"
            val bean = historyList[position]
            requestParams.clear()
            gameId = ""
            keyword = bean.keyword
            toggleSearchBar(true, bean.keyword)
            loadSearchPage(true, true, isHotWord = false)
            vm.reportSearch(bean.keyword, "搜索历史")
        }
        searchAdapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more reuses the hot word flag left in requestParams by the first page. This
            // keeps page 2 of a hot word search marked the same way as page 1.
            loadSearchPage(false, false, isHotWord = requestParams.containsKey("from_hot_word"))
        }
        similarListAdapter.loadMoreModule.setOnLoadMoreListener {
            vm.requestSimilar(true)
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The flContainer area is shown only while the edit text is empty. Typing hides it
                // so the suggestion dropdown has room, and the current text becomes the suggestion
                // highlight key.
                if (s.isNullOrEmpty()) {
                    associateAdapter?.setSearchKey("")
                    binding.flContainer.visibility = View.VISIBLE
                } else {
                    associateAdapter?.setSearchKey(s.toString())
                    binding.flContainer.visibility = View.GONE
                }
            }

        })
        // Clicking a hit game clears typed text, shows the game title as a chip, filters by that
        // game, and reloads the first page. Any keyword still in the keyword field is kept in the
        // request.
        searchHitGameAdapter.setOnItemClickListener { _, _, i ->
            this.hitGameList[i].apply {
                this@SearchActivity.clearSearchInput()
                binding.tvGameWords.visibility = View.VISIBLE
                binding.tvGameWords.text = title
                setFilterGameId(id)
                loadSearchPage(true, true, isHotWord = false)
            }
        }
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchSource = "关键词"
                doSearch()
            }
            // Returning false leaves the IME's default handling of the action in place.
            return@setOnEditorActionListener false
        }

        vm.getHotKeys().observe(this) {
            it?.let {
                gameHotWordAdapter.setList(it)
            }
        }
        // Hot words are requested once per initEvent. The observer above fills gameHotWordAdapter
        // when they arrive.
        vm.requestHotWords()

        // Auto search shows the intent keyword as the input chip after clearSearchInput empties
        // the edit text. doSearch then finds the edit text empty and reads the keyword back from
        // tvInputWords through searchText.
        if (isAutoSearchEnabled() && !autoSearchDone) {
            autoSearchDone = true
            clearSearchInput()
            binding.tvInputWords.visibility = View.VISIBLE
            binding.tvInputWords.text = keyword
            doSearch()
        }

        exposureUtil.setExposureCallback { items ->
            vm.reportExposure(items)
        }

        // The result adapter reports items becoming visible or hidden to exposureUtil. Its
        // callback then forwards batches to vm.reportExposure.
        searchAdapter.setExposureListener(object : ExposureCallback<IndexGameListVO> {
            override fun onItemVisible(data: IndexGameListVO, position: Int, itemView: View) {
                exposureUtil.addItem(data, position, itemView)
            }

            override fun onItemInvisible(position: Int, itemView: View) {
                exposureUtil.onItemRemoved(position, itemView)
            }
        })
        exposureUtil.register()
        // On focus, chip text moves back into the edit text: the input chip replaces the text and
        // the game chip is appended. With an input chip "abc" and a game chip "X", the edit text
        // becomes "abcX" and both chips hide.
        binding.etSearch.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (binding.tvInputWords.isVisible) {
                    binding.etSearch.setText(binding.tvInputWords.text)
                    binding.tvInputWords.visibility = View.GONE
                }

                if (binding.tvGameWords.isVisible) {
                    binding.etSearch.append(binding.tvGameWords.text)
                    binding.tvGameWords.visibility = View.GONE
                }

                binding.ivSearchDel.visibility = View.VISIBLE
            } else {
                binding.ivSearchDel.visibility = View.GONE
            }
        }
    }

    private fun initFilterFragment() {
        // The layout must hold an IndexHomeFilterFragment under fragment_filter, or this cast
        // throws.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_filter) as IndexHomeFilterFragment
        filterFragment = fragment
        fragment.configure(gameId, true)
        // Each filter change stores the new params and reloads the first page. The params are
        // merged into requestParams by loadSearchPage.
        filterFragment?.setFilterCallback { params ->
            filterParams = params
            loadSearchPage(true, true, false)
        }
        // When the intent supplied a game id, this fetches that game's filters and hides the
        // hit-game row.
        setFilterGameId(gameId)
    }

    override val isSlideBackEnabled: Boolean get() = false

    private fun handleAdapterClickEvent(bean: IndexGameListVO, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_home_list -> {
                // Each click observes a new image list request. Only a successful response opens
                // the full-screen browser, with a custom overlay holding a page counter and a link
                // to the account detail.
                imageListVm.loadImageList(bean.id).observe(this) { response ->
                    if (response.isSuccess) {
                        val layoutInflater = LayoutInflater.from(this@SearchActivity)
                        val mXzImageListPopup = layoutInflater.inflate(R.layout.layout_browser_image_rent_detail, null)
                        val tvToRentDesc = mXzImageListPopup.findViewById<View>(R.id.tv_to_rent_desc) as TextView
                        tvToRentDesc.clickWithTrigger {
                            showAccountDetail(bean, true, position)
                        }
                        val tvIndex = mXzImageListPopup.findViewById<View>(R.id.tv_index) as TextView
                        // Shows the counter as "1/N", where N is the image count or its
                        // intOrDefault fallback when the list is null. The page change listener
                        // then shows pos + 1, so the third of 3 images reads "3/3".
                        tvIndex.text = "1/${response.data?.list?.size.intOrDefault()}"
                        val browser = com.maning.imagebrowserlibrary.MNImageBrowser.with(this)
                        browser.setCurrentPosition(0)
                        browser.setImageEngine(GlideImageBrowserLoader())
                        browser.setImageList(response.data?.list ?: arrayListOf())
                        browser.setFullScreenMode(true)
                        browser.setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                        browser.setOpenPullDownGestureEffect(true)
                        browser.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)

                        browser.setCustomShadeView(mXzImageListPopup)
                        browser.setOnPageChangeListener { pos ->
                            tvIndex.text = "${pos + 1}/${response.data?.list?.size.intOrDefault()}"
                        }
                        browser.show(view)
                    }
                }
            }
            R.id.ll_root -> {
                // Marks the item as browsed and redraws its row before opening the detail dialog
                // with isSkipDetail true.
                bean.localBrowser = true
                adapter.notifyItemChanged(position)
                showAccountDetail(bean, true, position)
            }
            R.id.tv_do_rent -> {
                // The detail dialog opens with isSkipDetail false only when zt is not 1 and
                // maintenance_status is not 0. Otherwise the click does nothing.
                if (bean.zt != 1 && bean.maintenance_status != 0) {
                    showAccountDetail(bean, false, position)
                }
            }
        }
    }

    private fun showAccountDetail(bean: IndexGameListVO, isLocalBroswer: Boolean, position: Int) {
        // The dialog is shown on whatever activity ContextProvider reports as current. If that is
        // not a FragmentActivity, nothing is shown.
        val topActivity = ContextProvider.currentActivity()
        if (topActivity is FragmentActivity) {
            AccountDetailDialog.newInstance(id = bean.id, pageSource = "search_page", trackingCode = bean.fbdhc2, trackingSource = bean.hifoTrk, isRecommend = bean.isBigRecommend, isSkipDetail = isLocalBroswer, clickPosition = position).showDialog(topActivity.supportFragmentManager)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_right_action -> {
                // The right action button acts on its label. The label written by
                // toggleSearchBar(false) and iv_search_del runs a search; any other label, such as
                // the one set by clearSearchInput, clears and resets the search.
                if (binding.tvRightAction.text == "搜索") {
                    val text = binding.etSearch.text.toString().trim()
                    searchSource = "关键词"
                    vm.reportSearch(text, "用户输入")
                    doSearch()
                } else {
                    binding.etSearch.text.clear()
                    toggleSearchBar(false)
                    KeyboardUtils.showSoftInput(binding.etSearch, false)
                    resetSearchViews()
                }
            }
            // Removing the input chip while a game chip remains reloads with an empty keyword, so
            // only the game filter applies. Without a game chip, the screen returns to the hot and
            // history view.
            R.id.tv_input_words -> {
                binding.tvInputWords.visibility = View.GONE
                binding.tvInputWords.text = ""
                if (binding.tvGameWords.isVisible) {
                    keyword = ""
                    loadSearchPage(true, true, isHotWord = false)
                } else {
                    setFilterGameId("")
                    binding.etSearch.text.clear()
                    binding.etSearch.requestFocus()
                    KeyboardUtils.showSoftInput(binding.etSearch, false)
                    toggleSearchBar(false)
                    resetSearchViews()
                }
            }
            // Removing the game chip drops the game filter. If a keyword chip remains, the same
            // keyword is searched again without the game.
            R.id.tv_game_words -> {
                binding.tvGameWords.visibility = View.GONE
                setFilterGameId("")
                if (binding.tvInputWords.isVisible) {
                    loadSearchPage(true, true, isHotWord = false)
                } else {
                    binding.etSearch.text.clear()
                    binding.etSearch.requestFocus()
                    KeyboardUtils.showSoftInput(binding.etSearch, false)
                    toggleSearchBar(false)
                    resetSearchViews()
                }
            }
            R.id.iv_feedback -> {
                startActivity(Intent(this, SearchFeedBackActivity::class.java))
            }
            R.id.iv_back -> {
                finishAfterTransition()
            }
            // Clears every chip and the game filter and shows the hot view again, but keeps the
            // edit text visible for new input.
            R.id.iv_search_del -> {
                setFilterGameId("")
                binding.etSearch.text.clear()
                binding.tvInputWords.visibility = View.GONE
                binding.tvInputWords.text = ""
                binding.tvGameWords.visibility = View.GONE
                binding.tvGameWords.text = ""
                binding.scrollHot.visibility = View.VISIBLE
                binding.llResultCoordinator.visibility = View.GONE
                binding.etSearch.visibility = View.VISIBLE
                binding.tvRightAction.text = "搜索"
            }
            R.id.iv_history_delete -> {
                // The stored history, the local list and the tag adapter are cleared together.
                vm.clearHistory()
                historyList.clear()
                historyTagAdapter.notifyDataSetChanged()
            }
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Fills requestParams and requests one page of results. isFirstPage resets paging and replaces
     * the list; otherwise the result is appended. reported also refreshes the hit-game row and the
     * result and hot visibility.
     */
    private fun loadSearchPage(isFirstPage: Boolean, reported: Boolean, isHotWord: Boolean) {
        requestParams["token"] = userToken
        requestParams["version"] = 2510
        requestParams["deviceType"] = "2"
        requestParams["is_premium"] = 1
        requestParams["gameId"] = gameId
        // These six keys are rewritten on every call, so they always reflect the current token,
        // gameId and intent track, even after a map clear.
        requestParams["activity_track"] = activityTrack
        if (isFirstPage) {
            pageIndex = 1
            // The loading flag set here is turned off when the first-page response arrives.
            loadingState.value = true
        }
        requestParams["page"] = pageIndex
        requestParams["keyWords"] = keyword

        // The hot word flag is either set or removed, so it never leaks from a previous hot word
        // search into a plain one.
        if (isHotWord) {
            requestParams["from_hot_word"] = 1
        } else {
            requestParams.remove("from_hot_word")
        }

        filterParams?.let { params ->
            requestParams["orderType"] = params.orderType
            requestParams["orderWay"] = params.orderWay
            requestParams["zoneId"] = params.zoneId
            requestParams["serverId"] = params.serverId
            requestParams["serverName"] = params.serverName
            // The two choice values are combined with + into one gameDataChoose entry. putAll then
            // adds the dynamic filter keys, and these overwrite any earlier key with the same
            // name.
            requestParams["gameDataChoose"] = params.gameDataChoose + params.equipDataChoose
            requestParams.putAll(params.newFilter)
        }

        // Passes the current search text to the result adapter before the request is sent.
        searchAdapter.search(this.searchText())

        vm.loadIndexGames(requestParams).observe(this) { res ->
            binding.flContainer.visibility = View.VISIBLE
            if (res.isSuccess) {
                if (isFirstPage) {
                    loadingState.value = false
                    // Both result branches force-unwrap the list, so a successful response is
                    // expected to carry data.list.
                    searchAdapter.setList(res?.data?.list!!)
                    binding.recyclerViewGame.smoothScrollToPosition(0)
                } else {
                    searchAdapter.addData(res?.data?.list!!)
                }
                // Paging end check. With pageSize 20, a page of 7 items ends paging. A page of 20
                // calls loadMoreComplete() and moves pageIndex to the next page. The passed flag is true while
                // fewer than 5 results are loaded, the same threshold updateEmptyState uses.
                if (res.data?.list?.size.intOrDefault() < res.data?.pageSize.intOrDefault()) {
                    searchAdapter.loadMoreModule.loadMoreEnd(searchList.size < 5)
                } else if (res.data?.list?.size == 0 && res.data?.pageSize == 0) {
                    searchAdapter.loadMoreModule.loadMoreEnd(searchList.size < 5)
                } else {
                    searchAdapter.loadMoreModule.loadMoreComplete()
                    pageIndex++
                }
                if (reported) {
                    // A null hitGameList leaves the previous hit games in place.
                    res.data?.hitGameList?.let { searchHitGameAdapter.setList(it) }
                    updateResultVisibility()
                }

                // Typed text becomes the new hint, so searchText can fall back to it once the
                // field is cleared.
                if (!binding.etSearch.text.isNullOrEmpty()) {
                    binding.etSearch.hint = binding.etSearch.text
                }
                // Runs after every successful page, so the similar-accounts section follows the
                // latest result count.
                updateEmptyState()
            } else {
                if (isFirstPage) {
                    loadingState.value = false
                } else {
                    searchAdapter.loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    /**
     * Switches between the result layout and the hot view based on searchText. With exactly one
     * hit game, the row stays hidden and that game becomes the filter when it differs from gameId;
     * with two or more hit games, the row is shown.
     */
    private fun updateResultVisibility() {
        val curWord = this.searchText()
        if (curWord.isNotEmpty()) {
            binding.llResultCoordinator.visibility = View.VISIBLE
            binding.scrollHot.visibility = View.GONE
            if (lastSearchWord != curWord) {
                lastSearchWord = curWord
            }
            if (hitGameList.isEmpty()) {
                binding.recyclerViewHitGame.visibility = View.GONE
            } else if (hitGameList.size == 1) {
                binding.recyclerViewHitGame.visibility = View.GONE
                if (gameId != hitGameList[0].id) {
                    setFilterGameId(hitGameList[0].id)
                }
            } else {
                binding.recyclerViewHitGame.visibility = View.VISIBLE
            }
        } else {
            lastSearchWord = curWord
            binding.scrollHot.visibility = View.VISIBLE
            binding.llResultCoordinator.visibility = View.GONE
        }
    }

    private fun resetSearchViews() {
        binding.scrollHot.visibility = View.VISIBLE
        binding.llResultCoordinator.visibility = View.GONE
    }

    private fun updateEmptyState() {
        // Fewer than 5 results shows the similar-accounts section and requests its first page; 0
        // results also shows the empty view. For example, 3 results show similar accounts without
        // the empty view, and 12 results hide the whole section.
        if (searchList.size < 5) {
            binding.llSimilarTitle.visibility = View.VISIBLE
            if (searchList.isEmpty()) {
                binding.llEmptyView.visibility = View.VISIBLE
            } else {
                binding.llEmptyView.visibility = View.GONE
            }
            binding.rvSimilarAccount.visibility = View.VISIBLE
            vm.requestSimilar(false)
        } else {
            binding.llEmptyView.visibility = View.GONE
            binding.llSimilarTitle.visibility = View.GONE
            binding.rvSimilarAccount.visibility = View.GONE
        }

        binding.tvSimilarMore.visibility = if (searchList.size > 0 && gameId.length > 0) View.VISIBLE else View.GONE
    }

    /**
     * true hides the typed text behind the input chip. false drops the request params and both
     * chips, refocuses a non-blank edit text with the cursor at its end, and restores the search
     * label.
     */
    private fun toggleSearchBar(isSearching: Boolean, keyword: String = "") {
        if (isSearching) {
            clearSearchInput()
            binding.tvInputWords.visibility = View.VISIBLE
            binding.tvInputWords.text = keyword
        } else {
            requestParams.clear()
            binding.tvInputWords.visibility = View.GONE
            binding.tvInputWords.text = ""
            binding.tvGameWords.visibility = View.GONE
            binding.tvGameWords.text = ""
            val str = binding.etSearch.text.toString()
            if (str.trim { it <= ' ' }.isNotEmpty()) {
                binding.etSearch.requestFocus()
                binding.etSearch.setSelection(binding.etSearch.text.length)
            }
            binding.tvRightAction.text = "搜索"
        }
    }

    /**
     * Clearing focus first keeps the focus listener from moving chip text back into the field. The
     * cleared hint also stops searchText from falling back to an old word.
     */
    private fun clearSearchInput() {
        binding.etSearch.clearFocus()
        binding.etSearch.text.clear()
        binding.etSearch.hint = ""
        binding.tvRightAction.text = "取消"
    }

    /**
     * Updates gameId first, because fetchFilterByGameId and later loadSearchPage calls read it. An
     * empty id also clears the filter values and every request param, and shows the hit-game row.
     */
    private fun setFilterGameId(gameId: String) {
        this.gameId = gameId
        if (this.gameId.length > 0) {
            filterFragment?.fetchFilterByGameId(this.gameId, filterTitle = "租号玩-货架列表")
            binding.recyclerViewHitGame.visibility = View.GONE
        } else {
            filterParams?.clearValue()
            requestParams.clear()
            binding.recyclerViewHitGame.visibility = View.VISIBLE
        }
    }

    /**
     * An empty search text shows a toast and sends no request. A word different from
     * lastSearchWord drops the old game filter and params before the first page loads, and the
     * word is saved to history as type 2.
     */
    private fun doSearch() {
        keyword = this.searchText()
        if (keyword.isEmpty()) {
            showToast("搜索词为空")
            return
        }
        this.toggleSearchBar(true, keyword)
        if (lastSearchWord != keyword) {
            gameId = ""
            requestParams.clear()
        }
        vm.addHistory(SearchHistoryDaoVO(keyword, System.currentTimeMillis(), 2))
        loadSearchPage(true, true, isHotWord = false)
    }

    /**
     * Picks the first non-blank source in this order: edit text, input chip, game chip, then the
     * hint. For example, an empty field with the input chip "abc" returns "abc"; with all four
     * blank it returns "".
     */
    private fun searchText(): String {
        var str = binding.etSearch.text.toString().trim()
        if (str.isEmpty()) {
            str = binding.tvInputWords.text.toString().trim()
            if (str.isEmpty()) {
                str = binding.tvGameWords.text.toString().trim()
                if (str.isEmpty()) {
                    str = binding.etSearch.hint.toString().trim()
                }
            }
        }
        return str
    }

    private fun isAutoSearchEnabled() = this.autoSearch

    override fun onDestroy() {
        super.onDestroy()
        exposureUtil.release()
    }

    /**
     * Exposure tracking is detached on pause and force-reported on resume, so items seen before a
     * pause are still reported.
     */
    override fun onPause() {
        super.onPause()
        exposureUtil.onDetach()
    }

    override fun onResume() {
        super.onResume()
        exposureUtil.forceReport()
    }

    companion object {
        /**
         * Set in initView as etSearch's transition name. Shared-element transitions match views by
         * this name.
         */
        const val SEARCH_UI_SHARE_ELEMENT = "search:share:ui:element"
    }
}
