/*
 * Hosts a two-page ViewPager2, with account favorites first and browse history second, and links
 * it to a MagicIndicator tab strip whose titles and underline come from the overridable factory
 * methods. The page-change callback passes every scroll event to the indicator. It also hides the
 * current child's action button while a scroll is in progress and shows it again when the pager
 * settles. Login state sets whether swiping is allowed, which page is shown and whether the bottom
 * login prompt is visible; it is read on setup and on resume, and pushed through the "login_state"
 * event. The callback is registered in initView and unregistered in onDestroyView.
 */
package com.bz.zh.ui.favorite

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.ViewPager2FragmentAdapter
import com.bz.zh.base.BaseLazyFragment
import com.bz.zh.databinding.FragmentTabFavoriteBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.getStatusBarHeight
import com.bz.zh.extension.spToPx
import com.bz.zh.widget.indicator.GradientLineIndicator
import com.bz.zh.widget.indicator.ScaleClipTitleView
import com.jeremyliao.liveeventbus.LiveEventBus
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

open class FavoriteTabParentFragment :
    BaseLazyFragment<FragmentTabFavoriteBinding>(FragmentTabFavoriteBinding::inflate) {

    private val viewModel by viewModels<CollectBrowseVM>()
    /**
     * True from the first non-idle scroll state until the next idle state, so each gesture hides
     * and restores the child button only once. For a swipe from page 0 to 1, DRAGGING hides page
     * 0's rent button, SETTLING is skipped, and IDLE shows page 1's manage button.
     */
    private var scrolling = false

    /**
     * Lazy, so one instance exists per fragment object, and onDestroyView can unregister the same
     * object that was registered.
     */
    private val pageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                binding.indicatorCollection.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (scrolling) {
                        scrolling = false
                        val fragment =
                            childFragmentManager.findFragmentByTag("f${binding.vpCollection.currentItem}")
                        fragment?.let {
                            when (it) {
                                is AccountCollectionFragment -> it.setRentButtonVisible(true)
                                is BrowseCollectionFragment -> it.updateManageVisibility(true)
                            }
                        }
                    }
                } else if (!scrolling) {
                    scrolling = true
                    val fragment =
                        childFragmentManager.findFragmentByTag("f${binding.vpCollection.currentItem}")
                    fragment?.let {
                        when (it) {
                            is AccountCollectionFragment -> it.setRentButtonVisible(false)
                            is BrowseCollectionFragment -> it.updateManageVisibility(false)
                        }
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                // The indicator gets raw offsets here, so the underline follows the finger between
                // tabs.
                binding.indicatorCollection.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels,
                )
            }

            override fun onPageSelected(position: Int) {
                binding.indicatorCollection.onPageSelected(position)
            }
        }
    }

    override fun initView() {
        // Runs before the tabs are built, so the indicator is placed below the status bar from the
        // first layout.
        adjustIndicatorMargin()

        val titles = arrayListOf<String>()
        val fragments = arrayListOf<Fragment>()

        // 创建 Fragment 实例
        val accountFragment = AccountCollectionFragment()
        titles.add("账号收藏")
        fragments.add(accountFragment)

        val browseFragment = BrowseCollectionFragment()
        titles.add("足迹")
        fragments.add(browseFragment)

        // Binding Indicator with ViewPager
        val commonNavigator = CommonNavigator(hostContext)
        commonNavigator.scrollPivotX = 0.35f
        // The navigator adapter and the pager adapter share the same fragments list, so the tab
        // count always equals the page count.
        commonNavigator.adapter = CollectionNavigatorAdapter(fragments, titles)
        binding.indicatorCollection.navigator = commonNavigator
        binding.vpCollection.adapter = ViewPager2FragmentAdapter(this, fragments)
        binding.vpCollection.registerOnPageChangeCallback(pageChangeCallback)

        // 根据登录状态设置 ViewPager 可用性和当前项
        binding.vpCollection.isUserInputEnabled = isUserLoggedIn()
        if (isUserLoggedIn()) {
            binding.vpCollection.setCurrentItem(0)  // 登录后显示账号收藏
        } else {
            // With two pages this is index 1, the footprint page.
            binding.vpCollection.setCurrentItem(fragments.size - 1)  // 未登录显示足迹
        }
    }

    override fun initEvent() {
        // 监听登录状态变化
        LiveEventBus
            .get("login_state", Boolean::class.java)
            .observe(viewLifecycleOwner) { isLoggedIn ->
                binding.vpCollection.isUserInputEnabled = isLoggedIn
                if (isLoggedIn) {
                    // 登录成功，隐藏登录提示，显示收藏界面
                    binding.llBottomUnlogin.visibility = View.GONE
                    binding.vpCollection.setCurrentItem(0)
                } else {
                    // 显示登录提示
                    binding.llBottomUnlogin.visibility = View.VISIBLE
                    // Hard-coded 1 matches fragments.size - 1 only while there are exactly two
                    // pages.
                    binding.vpCollection.setCurrentItem(1)
                }
            }

        binding.llBottomUnlogin.clickWithTrigger {
            launchAuthActivity()
        }
    }

    override fun onDestroyView() {
        // Unregistered before super so binding is still available here.
        binding.vpCollection.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    private inner class CollectionNavigatorAdapter(
        private val fragments: List<Fragment>,
        private val titles: List<String>,
    ) : CommonNavigatorAdapter() {
        /**
         * titles must hold at least as many entries as fragments, or getTitleView indexes past its
         * end.
         */
        override fun getCount() = fragments.size

        override fun getIndicator(context: Context): IPagerIndicator? {
            return createIndicator()
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return createTitleView(titles[index], index)
        }
    }

    /**
     * With only two tabs, the index check covers every tab, so an empty token blocks every tab
     * switch. The click is tracked on both paths. fragment is always this instance, passed from
     * createTitleView.
     */
    private fun onTabClick(index: Int, fragment: FavoriteTabParentFragment, it: View) {
        // 如果是第一个tab（账号收藏）或第二个tab（足迹tab），检查登录状态
        if ((index == 0 || index == 1) && fragment.userToken.isEmpty()) {
            // 未登录状态下不切换tab，直接返回
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            return
        }
        // 已登录或点击其他tab，正常切换
        fragment.binding.vpCollection.setCurrentItem(index)
        ThinkingDataAutoTrackHelper.trackViewOnClick(it)
    }

    override fun onPause() {
        // Hidden while paused; onResume sets it again from the current login state.
        binding.llBottomUnlogin.visibility = View.GONE//隐藏未登录提示

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (isUserLoggedIn()) {
            binding.llBottomUnlogin.visibility = View.GONE
        } else {
            binding.llBottomUnlogin.visibility = View.VISIBLE
        }

    }

    /**
     * open so subclasses can supply a different indicator; returning null is allowed by the
     * adapter's nullable return type.
     */
    open fun createIndicator(): IPagerIndicator? {
        return GradientLineIndicator(
            hostContext,
            getColorValue(hostContext, R.color.color_df_indicator_start),
            getColorValue(hostContext, R.color.color_df_indicator_end)
        ).apply {
            mode = 2  // 设置固定宽度模式
            lineWidth = getDimensionFloat(hostContext, R.dimen.dp20)  // 设置线条宽度为 20dp
            lineHeight = getDimensionFloat(hostContext, R.dimen.dp4)  // 设置线条高度为 4dp
            // A 2dp radius is half of the 4dp line height, so the line ends are fully rounded.
            roundRadius = getDimensionFloat(hostContext, R.dimen.dp2)
        }
    }

    open fun createTitleView(title: String, index: Int): IPagerTitleView {
        return ScaleClipTitleView(hostContext, 1.38f).apply {
            text = title
            textSize = spToPx(hostContext, 16f)
            textColor = getColorValue(hostContext, R.color.color_df_text)
            typeFace = Typeface.defaultFromStyle(Typeface.BOLD)
            // index is captured per title, so each tab requests its own page through onTabClick.
            setOnClickListener { view -> onTabClick(index, this@FavoriteTabParentFragment, view) }
        }
    }

    open fun adjustIndicatorMargin() {
        binding.indicatorCollection.apply {
            // The cast assumes the indicator's parent is a FrameLayout; any other parent type
            // throws ClassCastException here.
            val lp = layoutParams as FrameLayout.LayoutParams
            lp.topMargin = getStatusBarHeight() + dpToPx(hostContext, 10f)
            // Reassigning layoutParams requests a new layout, so the changed top margin takes
            // effect.
            layoutParams = lp
        }
    }
}
