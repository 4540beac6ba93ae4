/*
 * Runs the home tab: a loading skeleton, a row of top games, a title strip over a swipeable pager
 * of per-game list pages, a filter panel, and header controls for search, ads and customer
 * service. The recommended-games response drives the layout: the observer in initView either shows
 * the error view or calls renderGameTabs, which fills the top grid and builds the title strip, the
 * pager and its page callback. Filter choices, page changes and refresh requests reach the current
 * page fragment only after a check that it exists and that the pager's adapter matches the
 * fragment list. Event-bus keys and view-model LiveData, all bound to the view lifecycle in
 * initEvent, feed login, badge, background, ad and refresh changes into the views.
 */
package com.bz.zh.ui.main

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.ViewPager2FragmentAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.base.BaseLazyFragment
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.FragmentTabHomeBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.applyStatusBarTopMargin
import com.bz.zh.extension.applyStatusBarTopPadding
import com.bz.zh.extension.bindBadge
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.loadResourceImage
import com.bz.zh.extension.safeBindingPostAction
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.extension.userCache
import com.bz.zh.ui.main.filter.HotGameFilterParams
import com.bz.zh.ui.main.filter.IndexHomeFilterFragment
import com.bz.zh.ui.main.game.SingleGameListActivity
import com.bz.zh.ui.search.SearchActivity
import com.bz.zh.ui.web.CustomerServiceActivity
import com.velraria.util.DeepLinkHandler
import com.bz.zh.util.x.ActivityDialogTask
import com.bz.zh.util.x.DialogHelper
import com.bz.zh.vo.AdsDataVO
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.vo.AppGameVO
import com.bz.zh.vo.AppVersionVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.AppBarStateChangeListener
import com.bz.zh.widget.WidthSlideAnimator
import com.bz.zh.widget.qmuirefresh.QMUIPullRefreshLayout
import com.bz.zh.widget.recyclerview.GridItemDecoration
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class HomeTabFragment : BaseLazyFragment<FragmentTabHomeBinding>(
    FragmentTabHomeBinding::inflate
), LazyClickListener {
    /**
     * Holds the recommend-game, version, search-word and flag data that this fragment observes;
     * scoped to this fragment's lifecycle.
     */
    val viewModel: HomeTabVM by viewModels()

    /**
     * 首页渲染的Fragment List集
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * 骨架屏
     */
    private lateinit var skeleton: SkeletonScreen

    /**
     * Null unless the notify-enabled flag is true (see onBindFlagChanged); the page header
     * callback only animates the floating container while it is set.
     */
    private var bindHelper: WidthSlideAnimator? = null

    /**
     * 游戏列表筛选条件
     */
    private var filterParams: HotGameFilterParams? = null

    /**
     * 筛选列表
     */
    private lateinit var filterFragment: IndexHomeFilterFragment

    /**
     * 首页顶部游戏列表
     */
    val homeTopGameAdapter: HomeTopGameAdapter by lazy { HomeTopGameAdapter() }

    /**
     * The skeleton and the filter fragment are set up before the recommend-game observer and
     * request, because both the observer and the later page callback use them.
     */
    override fun initView() {
        //动态适配顶部栏的高度，避免使用固定值
        (binding.titleBar).applyStatusBarTopMargin(
            mContext,
            extraTopMargin = mContext.getDimensionOffset(R.dimen.dp10)
        )
        //动态调整刷新头部的间距以及骨架屏渲染的高度
        binding.pullRefreshLayout.applyStatusBarTopPadding(
            mContext,
            mContext.getDimensionOffset(R.dimen.dp60)
        )
        // Shown at once over the refresh layout; the recommend-game observer hides it whether the
        // response succeeds or fails.
        skeleton = Skeleton.bind(binding.pullRefreshLayout)
            .shimmer(true)
            .angle(10)
            .duration(1000)
            .color(R.color.color_df_shimmer)
            .load(R.layout.view_home_tab_skeleton)
            .show()
        // Must run before renderGameTabs can be reached, since onPageSelected calls the lateinit
        // filterFragment.
        initFilterFragment()
        binding.recommendGameApiErrorView.let {
            val hint = mContext.getString(R.string.empty_no_data_hint3)
            it.setEmptyImageAndData(R.drawable.img_no_network, hint)
            // Retry hides the error view and shows the skeleton again; the new response comes back
            // through the observer below, which decides between tabs and error view.
            it.setButton(mContext.getString(R.string.str_net_retry_now)) { view ->
                binding.recommendGameApiErrorView.visibility = View.GONE
                skeleton.show()
                viewModel.requestRecommendGame()
                ThinkingDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        // Three outcomes: data null shows the error view; success with a non-empty list renders
        // the tabs; a failure or an empty list also shows the error view. The skeleton is hidden
        // in every case.
        viewModel.getRecommendGames().observe(viewLifecycleOwner) { apiResponse ->
            apiResponse.data?.run {
                if (apiResponse.isSuccess && this.isNotEmpty()) {
                    binding.recommendGameApiErrorView.visibility = View.GONE
                    // The list passed on is non-empty, which renderGameTabs depends on for its
                    // index lookup and offscreen page limit.
                    renderGameTabs(this)
                } else {
                    binding.recommendGameApiErrorView.visibility = View.VISIBLE
                }
            } ?: run {
                binding.recommendGameApiErrorView.visibility = View.VISIBLE
            }
            skeleton.hide()
        }
        viewModel.requestRecommendGame()
        observeAppUpdate()
        viewModel.cacheSearchAssociateWords()
        // The limited-time offer request runs only for a logged-in user at view setup.
        if (isUserLoggedIn()) {
            viewModel.getNewUserLimitTimeHb()
        }
        binding.recyclerGame.adapter = homeTopGameAdapter
        binding.recyclerGame.addItemDecoration(
            GridItemDecoration.Builder(mContext)
                .setColorResource(R.color.color_transparent)
                .setHorizontalSpan(R.dimen.dp15,).setShowLastLine(false).build()
        )
        // Opens the game list for the tapped game; the cast of mContext requires the host to be a
        // BaseAppCompatActivity.
        homeTopGameAdapter.setOnItemClickListener { adapter, _, position ->
            val game = adapter.data[position] as AppGameVO
            SingleGameListActivity.start(mContext as BaseAppCompatActivity<*>, game.title, game.id)
        }
    }

    /**
     * Only a true value refreshes; false is ignored.
     */
    private fun onUpdateFlagChanged(it: Boolean) {
        if (it) {
            refreshPage()
        }
    }

    /**
     * The flag's value is not read: any value posted on the collapse key collapses the app bar
     * with animation.
     */
    private fun collapseAppBar(it: Boolean) {
        binding.appbarLayout.setExpanded(false, true)
    }

    /**
     * Passes the latest recent-search rows to the view model, which supplies getFirstKeyword for
     * the search screen.
     */
    private fun onTopListChanged(it: List<SearchHistoryDaoVO>) {
        viewModel.setSearchHistory(it)
    }

    /**
     * Fills the rotating search hint only once: texts arriving after the switcher has loop texts,
     * and empty lists, are ignored.
     */
    private fun updateNoticeTexts(it: ArrayList<String>) {
        if (binding.advTextSwitcher.getLoopTexts().isEmpty()) {
            if (it.isNotEmpty()) {
                binding.advTextSwitcher.run {
                    setTexts(it)
                    startAutoPlay()
                }
            }
        }
    }

    /**
     * Logged in hides the login banner and refreshes the page; logged out restores the default top
     * background and shows the banner.
     */
    private fun onLoginStateChanged(it: Boolean) {
        if (it) {
            binding.llBottomUnlogin.visibility = View.GONE
            refreshPage()
        } else {
            binding.ivTopBg.loadResourceImage(
                mContext,
                R.drawable.home_ic_top_bg
            )
            binding.llBottomUnlogin.visibility = View.VISIBLE
        }
    }

    /**
     * Needs both an image path and a URL; otherwise the view is left as it was. The listener set
     * here replaces the fragment-wide one from initEvent, so after an ad arrives this view opens
     * the ad instead of reaching the drawer branch in onLazyClick.
     */
    private fun showTopAd(adsDataVO: AdsDataVO) {
        if (!TextUtils.isEmpty(adsDataVO.img_path)) {
            if (!TextUtils.isEmpty(adsDataVO.url)) {
                binding.ivTopActivities.visibility = View.VISIBLE
                binding.ivTopActivities.loadImage(mContext, adsDataVO.img_path)
                binding.ivTopActivities.setOnClickListener {
                    openAdUrl(adsDataVO, it)
                }
            }
        }
    }

    /**
     * Does nothing when the fragment is not attached to an activity; the ad title goes through
     * stringOrDefault so a null title is not passed on.
     */
    private fun openAdUrl(adsDataVO: AdsDataVO, view: View) {
        activity?.let { act ->
            DeepLinkHandler.openUrl(
                act,
                adsDataVO.url,
                "main_page",
                adsDataVO.title.stringOrDefault()
            )
        }
    }

    /**
     * The layout must hold an IndexHomeFilterFragment with this id; the cast fails otherwise.
     */
    private fun initFilterFragment() {
        filterFragment = childFragmentManager.findFragmentById(
            R.id.fragment_filter
        ) as IndexHomeFilterFragment
        // The chosen params are always stored, so refreshPage can re-apply them later, but they
        // are forwarded only when the current page fragment exists and the adapter count equals
        // the fragment list size.
        filterFragment.setFilterCallback {
            filterParams = it
            if (childFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}")
                !is IndexGameFragment ||
                (binding.viewPager.adapter?.itemCount).intOrDefault() != fragments.size
            ) return@setFilterCallback
            (childFragmentManager.findFragmentByTag(
                "f${binding.viewPager.currentItem}"
            ) as IndexGameFragment)
                .setFilterParams(filterParams)
        }
    }

    /**
     * The observer is attached before the request starts, so the version result it produces is
     * received.
     */
    private fun observeAppUpdate() {
        viewModel.getAppVersionData().observe(viewLifecycleOwner) { versionVO ->
            showAppUpdateDialog(versionVO)
        }
        viewModel.mergePriorityApiRequest(mContext)
    }

    /**
     * Uses whatever activity ContextProvider reports as current, not this fragment's host, and
     * queues the dialog through DialogHelper instead of showing it directly; non-FragmentActivity
     * hosts get no dialog.
     */
    private fun showAppUpdateDialog(appVersionVO: AppVersionVO) {
        (ContextProvider.currentActivity)?.let { activity ->
            if (activity is FragmentActivity) {
                DialogHelper.getInstance().enqueue(
                    ActivityDialogTask(
                        activity, AppUpdateDialog.newInstance(appVersionVO), 1
                    )
                )
            }
        }
    }

    /**
     * Called only with a non-empty list from the recommend-game observer. The top grid comes from
     * that list, but the tab titles and pages come from HomeGameRepository.hotGames.
     */
    private fun renderGameTabs(hots: ArrayList<AppGameVO>) {
        // Caps the grid at ten games: a list of 14 shows indices 0 to 9, a list of 7 shows all 7.
        if (hots.size > 10) {
            homeTopGameAdapter.setNewData(hots.subList(0, 10))
        } else {
            homeTopGameAdapter.setNewData(hots)
        }
        // Emptied first so a repeated response rebuilds the pages instead of appending to the old
        // ones.
        fragments.clear()
        HomeGameRepository.hotGames.forEach { config ->
            val indexGameFragment = IndexGameFragment.newInstance(
                config.gameId,
                config.gameTitle
            )
            // Header visibility changes are applied to the floating container only while a refresh
            // is pending in the view model and bindHelper exists.
            indexGameFragment.setHeaderVisibilityCallback { isShow ->
                if (viewModel.isPendingRefresh()) {
                    bindHelper?.setHidden(isShow)
                }
            }
            fragments.add(indexGameFragment)
        }
        val commonNavigator = CommonNavigator(mContext).apply {
            isAdjustMode = true
            isSkimOver = true
            setScrollFadingEdgeLength(mContext.getDimensionOffset(R.dimen.dp15))
            // Title count and text come from HomeGameRepository.hotGames, the same source as the
            // page fragments, so title index and page index line up.
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return HomeGameRepository.hotGames.size
                }

                // No indicator is drawn; the selected title is shown only by the styling in
                // onSelected and onDeselected.
                override fun getIndicator(context: Context): IPagerIndicator? {
                    return null
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val rootView = layoutInflater.inflate(
                        R.layout.item_home_top_title_view,
                        null,
                        false
                    )
                    // Both views must exist in the inflated title layout; the non-null assertions
                    // throw otherwise.
                    val tv = rootView.findViewById<TextView>(R.id.text_item_game_title)!!
                    val it = rootView.findViewById<TextView>(R.id.text_item_game_des)!!
                    val data = HomeGameRepository.hotGames[index]
                    tv.text = data.gameTitle
                    it.text = data.gameDes
                    val commonPagerTitleView = CommonPagerTitleView(mContext)
                    // load custom layout
                    commonPagerTitleView.setContentView(rootView)
                    commonPagerTitleView.onPagerTitleChangeListener =
                        object : CommonPagerTitleView.OnPagerTitleChangeListener {
                            override fun onLeave(
                                index: Int,
                                totalCount: Int,
                                leavePercent: Float,
                                leftToRight: Boolean
                            ) {
                            }

                            override fun onDeselected(
                                index: Int,
                                totalCount: Int
                            ) {
                                tv.setTextColor(
                                    mContext.getColorValue(R.color.color33333)
                                )
                                // getDimension already returns pixels, so the size is set in px to
                                // avoid scaling it a second time.
                                tv.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    mContext.resources.getDimension(R.dimen.sp14)
                                )
                                it.setTextColor(
                                    mContext.getColorValue(R.color.color_a1a0ab)
                                )
                                // Clears the pill background that onSelected builds, so only one
                                // title shows it at a time.
                                it.background = null
                            }

                            // Selected style: 16sp accent title and white description on a filled
                            // rounded rectangle with a dp9 corner radius; onDeselected reverts to
                            // 14sp, grey and no background.
                            override fun onSelected(
                                index: Int,
                                totalCount: Int
                            ) {
                                tv.setTextColor(
                                    mContext.getColorValue(R.color.color_df_6169e1)
                                )
                                tv.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    mContext.resources.getDimension(R.dimen.sp16)
                                )
                                it.setTextColor(
                                    mContext.getColorValue(R.color.color_df_white)
                                )
                                it.background =
                                    DrawableCreator.Builder()
                                        .setShape(DrawableCreator.Shape.Rectangle)
                                        .setCornersRadius(
                                            context.getDimensionFloat(R.dimen.dp9)
                                        )
                                        .setSolidColor(
                                            context.getColorValue(R.color.color_df_7078ff)
                                        )
                                        .build()
                            }

                            override fun onEnter(
                                index: Int,
                                totalCount: Int,
                                enterPercent: Float,
                                leftToRight: Boolean
                            ) {
                            }
                        }
                    // Tapping a title only moves the pager; filter reset and loading follow
                    // through onPageSelected.
                    commonPagerTitleView.setOnClickListener { v ->
                        binding.viewPager.currentItem = index
                        ThinkingDataAutoTrackHelper.trackViewOnClick(v)
                    }
                    return commonPagerTitleView
                }
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        val viewPagerAdapter = ViewPager2FragmentAdapter(
            this,
            fragments
        )
        binding.viewPager.adapter = viewPagerAdapter
        // The default page is chosen by the view model from the response list and reported to it
        // through onGameClicked.
        binding.viewPager.currentItem = viewModel.findDefaultGameIndex(hots)
        // Keeps every page alive instead of recreating it on swipe; hots is non-empty here, so the
        // limit is at least 1, which ViewPager2 requires.
        binding.viewPager.offscreenPageLimit = hots.size
        viewModel.onGameClicked(hots[viewModel.findDefaultGameIndex(hots)])
        // The title strip is driven by hand: scroll, offset and selection events are forwarded so
        // it follows swipes.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                binding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                binding.magicIndicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            // On each page change the previous filter values are cleared and the default filter
            // texts restored before options for the new game are fetched.
            override fun onPageSelected(position: Int) {
                binding.magicIndicator.onPageSelected(position)
                filterParams?.clearValue()
                filterFragment.restoreDefaultTexts()
                val data = HomeGameRepository.hotGames[position]
                filterFragment.setShelfName(data.gameTitle)
                // The page fragment is looked up by the tag "f" plus the current index; if it is
                // not an IndexGameFragment yet, or the adapter count differs from the fragment
                // list, no filter options are fetched.
                if (childFragmentManager.findFragmentByTag(
                        "f${binding.viewPager.currentItem}"
                    ) !is IndexGameFragment
                ) return
                val innerFragment = childFragmentManager.findFragmentByTag(
                    "f${binding.viewPager.currentItem}"
                ) as IndexGameFragment
                if ((binding.viewPager.adapter?.itemCount).intOrDefault() != fragments.size)
                    return
                filterFragment.fetchFilterByGameId(
                    data.gameId.stringOrDefault(),
                    data.gameTitle,
                    "示例平台-首页"
                )
            }
        })
    }

    /**
     * A true flag creates a new animator on the floating container; false drops it, which stops
     * the header callback from animating.
     */
    private fun onBindFlagChanged(it: Boolean) {
        bindHelper = if (it)
            WidthSlideAnimator(binding.fcvFloating) else null
    }

    /**
     * Keeps the unread count in the user cache under "user_kf_msg_num" as well as showing it on
     * the badge.
     */
    private fun onKfMsgNumChanged(it: Int) {
        userCache.put("user_kf_msg_num", it)
        binding.tvKfNum.bindBadge(it)
    }

    override fun initEvent() {
        binding.ivTopActivities.setOnClickListener(this)
        binding.llHotSearch.setOnClickListener(this)
        binding.ivTopCskh.setOnClickListener(this)
        binding.llBottomUnlogin.setOnClickListener(this)
        // The refresh spinner is held for one second before the title bar alpha is reset, the
        // spinner finished and the page refreshed.
        binding.pullRefreshLayout.setRefreshListener(object :
            QMUIPullRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                binding.pullRefreshLayout.safeBindingPostAction({
                    binding.titleBar.alpha = 1f
                    binding.pullRefreshLayout.finishRefresh()
                    refreshPage()
                }, 1000L)
            }

            fun onScrollStateChanged(scrollState: Int, originState: Int, currentState: Int) {

            }

            fun onRefreshFinished() {
                binding.titleBar.alpha = 1f
            }
        })
        // Pull-to-refresh works only while the app bar is fully expanded, so a downward drag on a
        // collapsed bar scrolls it instead of starting a refresh.
        binding.appbarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?,
                verticalOffset: Int
            ) {
                binding.pullRefreshLayout.isEnabled = state == State.EXPANDED
            }
        })
        // Every bus and LiveData observer below is bound to viewLifecycleOwner and is removed when
        // the view is destroyed.
        val mainTopActControl = LiveEventBus.get("home_top_act_control", Boolean::class.java)
        mainTopActControl.observe(viewLifecycleOwner, this::collapseAppBar)
        viewModel.historyDao.observeRecent().observe(
            viewLifecycleOwner,
            this::onTopListChanged
        )
        viewModel.getSearchAssociateWords().observe(
            viewLifecycleOwner,
            this::updateNoticeTexts
        )
        val loginEventKey = LiveEventBus.get("login_state", Boolean::class.java)
        loginEventKey.observe(viewLifecycleOwner, this::onLoginStateChanged)
        val topLeftNav = LiveEventBus.get("ad_activity_top_left_in_main", AdsDataVO::class.java)
        topLeftNav.observe(viewLifecycleOwner, this::showTopAd)
        viewModel.getNotifyEnabled().observe(
            viewLifecycleOwner,
            this::onBindFlagChanged
        )
        val eventBusMainActKf = LiveEventBus.get("kf_badge", Int::class.java)
        eventBusMainActKf.observe(viewLifecycleOwner, this::onKfMsgNumChanged)
        val npSwitch = LiveEventBus.get("home_top_np_switch_bg", Boolean::class.java)
        npSwitch.observe(viewLifecycleOwner, this::onNpSwitchChanged)
        val pageUpdateFlag = LiveEventBus.get("update_home_data", Boolean::class.java)
        pageUpdateFlag.observe(viewLifecycleOwner, this::onUpdateFlagChanged)
    }

    /**
     * Only true swaps in the alternate top background; false leaves the current image, which the
     * logout path resets.
     */
    private fun onNpSwitchChanged(it: Boolean) {
        if (it) {
            binding.ivTopBg.loadResourceImage(
                mContext,
                R.drawable.img_home_top_np_bg
            )
        }
    }

    /**
     * Gives this page's name to the screen tracker.
     */
    override fun getTrackerVO(): ScreenAutoTrackerVO? {
        return ScreenAutoTrackerVO("示例平台-首页", "示例平台-首页")
    }

    /**
     * Runs the LazyClickListener default handling first, then records the click for analytics.
     */
    override fun onClick(v: View?) {
        super<LazyClickListener>.onClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Drops the page fragments held by this fragment together with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        fragments.clear()
    }

    /**
     * Receives the clicks registered in initEvent; ids without a branch do nothing.
     */
    override fun onLazyClick(v: View?) {
        when (v?.id) {
            // The cast requires the host activity to be MainActivity.
            R.id.iv_top_activities -> {
                (activity as MainActivity).openDrawerLayout()
            }

            // Passes the current hint text and the first recent keyword, and runs a shared-element
            // transition; the search screen must use the same transition name
            // "search:share:ui:element" on its matching view.
            R.id.ll_hot_search -> {
                ContextCompat.startActivity(
                    mContext,
                    Intent(
                        mContext,
                        SearchActivity::class.java
                    ).apply {
                        putExtra("keyword", binding.advTextSwitcher.currentText)
                        putExtra("firstHistoryKey", viewModel.getFirstKeyword())
                    },
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        requireActivity(),
                        Pair<View, String>(
                            binding.llHotSearch, "search:share:ui:element"
                        )
                    ).toBundle()
                )
            }

            // Logged-in users open customer service; others are sent to login first.
            R.id.iv_top_cskh -> { //客服中心
                if (isUserLoggedIn()) {
                    startActivity(
                        Intent(mContext, CustomerServiceActivity::class.java)
                    )
                } else {
                    launchAuthActivity()
                }
            }

            R.id.ll_bottom_unlogin -> {
                launchAuthActivity("main_page")
            }
        }
    }

    /**
     * The login banner is hidden when the page leaves the foreground and set again from the login
     * state in onResume.
     */
    override fun onPause() {
        binding.llBottomUnlogin.visibility = View.GONE
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!isUserLoggedIn()) {
            binding.llBottomUnlogin.visibility = View.VISIBLE
        } else binding.llBottomUnlogin.visibility = View.GONE
    }

    /**
     * If the tabs are not ready (no IndexGameFragment at the current index, or an adapter count
     * that differs from the fragment list), the recommended games are requested again, which
     * rebuilds the tabs through the observer. Otherwise the stored filter params are re-applied to
     * the current page and the top container's ad web is refreshed when that fragment is present.
     */
    private fun refreshPage() {
        if (childFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}")
            !is IndexGameFragment || (binding.viewPager.adapter?.itemCount).intOrDefault() != fragments.size
        ) {
            viewModel.requestRecommendGame()
        } else {
            (childFragmentManager.findFragmentByTag(
                "f${binding.viewPager.currentItem}"
            ) as IndexGameFragment).setFilterParams(filterParams)
            val topContainer = childFragmentManager.findFragmentById(R.id.fragment_top_container)
            if (topContainer is HomeTopContainerFragment) {
                topContainer.invokeRefreshAdWeb()
            }
        }
        // Posted on every refresh, whichever branch ran above.
        viewModel.getRpEnabled().postValue(true)
    }
}
