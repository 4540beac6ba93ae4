/*
 * Shows the user's orders split into five status tabs. Each tab is an OrderStatusTabFragment paged
 * in a ViewPager2 and linked to a MagicIndicator title strip, and the starting tab comes from the
 * "order_status" launch argument. initEvent wires the title bar, the search transition and the
 * event-bus dialogs, then fetches punishment data that drives a banner above the list. The shared
 * vm ties things together: the filter dialog writes its loading and refreshing fields,
 * RightViewLayoutListener calls showGuideIfFirst on it, and every guideVisible emission triggers a
 * new punishment fetch.
 */
package com.bz.zh.ui.order

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper

import com.bz.zh.R
import com.bz.zh.adapter.ViewPager2FragmentAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderListBinding
import com.bz.zh.event.OrderFailedEvent
import com.bz.zh.event.OrderLimitEvent
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.applyStatusBarTopPadding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.parseIntOrDefault
import com.bz.zh.extension.spToPx
import com.bz.zh.net.ApiResponse
import com.bz.zh.net.PageVO
import com.velraria.util.SpanUtils
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.indicator.GradientLineIndicator
import com.bz.zh.widget.indicator.ScaleClipTitleView
import com.jeremyliao.liveeventbus.LiveEventBus

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * 订单列表页面
 */
class OrderListActivity: BaseAppCompatActivity<ActivityOrderListBinding>(ActivityOrderListBinding::inflate) {

    /**
     * Status codes given to each tab fragment and matched against the launch argument. The tab
     * order set in initView is not the numeric order, because the cancel tab comes before the
     * finish tab.
     */
    companion object {
        const val ORDER_STATUS_RUNNING = "0"
        const val ORDER_STATUS_COMPLAINT = "1"
        const val ORDER_STATUS_FINISH = "2"
        const val ORDER_STATUS_CANCEL = "3"
        const val ORDER_STATUS_ALL = ""
    }

    /**
     * Not private because the nested TabNavigatorAdapter and RightViewLayoutListener reach it
     * through their activity reference.
     */
    val vm: OrderListVM by viewModels()

    /**
     * Read from the launching intent under "order_status" and used only in initView to pick the
     * first tab shown.
     */
    private val orderStatus: String by activityStringArg("order_status")

    private lateinit var navigatorAdapter: CommonNavigatorAdapter

    /**
     * Filled once in initView. Its size is compared with the pager adapter's item count before a
     * filter reload, and it also sets offscreenPageLimit.
     */
    val fragments = mutableListOf<Fragment>()

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
        binding.titleBar.setOnRightClickListener {
            vm.trackPageClick("筛选")
            // The dialog is seeded with the current filter values so it opens showing them.
            OrderFilterDialog.newInstance(vm.loading, vm.refreshing).apply {
                setOnFilterChangedListener { loading, refresh ->
                    this@OrderListActivity.vm.loading = loading
                    this@OrderListActivity.vm.refreshing = refresh
                    // This lookup relies on the pager adapter tagging each fragment as "f" plus
                    // its position, which is how a default FragmentStateAdapter with position ids
                    // names them.
                    val cFragment = supportFragmentManager.findFragmentByTag("f${this@OrderListActivity.binding.viewPage2.currentItem}")
                    val adapter = this@OrderListActivity.binding.viewPage2.adapter
                    // The reload runs only when the adapter holds every tab and the visible page
                    // is an order tab. With five tabs, itemCount must equal 5.
                    if (adapter?.itemCount.parseIntOrDefault() == fragments.size && cFragment is OrderStatusTabFragment) {
                        cFragment.loadOrders(true)
                    }
                }
            }.showDialog(supportFragmentManager)
        }
        binding.titleBar.applyStatusBarTopPadding(this)
        binding.ivTopBarSearch.clickWithTrigger {
            vm.trackPageClick("搜索")
            // The transition name must match the one set on the matching view in
            // OrderSearchActivity, or the shared-element animation has nothing to link to.
            val sharedElement = binding.ivTopBarSearch
            val searchActivityIntent =
                Intent(this@OrderListActivity, OrderSearchActivity::class.java)
            ContextCompat.startActivity(
                this@OrderListActivity, searchActivityIntent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this@OrderListActivity, Pair<View, String>(sharedElement, "search:share:ui:element")
                ).toBundle()
            )
        }
        binding.tvOrderQuestion.setOnClickListener {
            onNotFoundClick(it)
        }
        // 监听下单失败事件
        LiveEventBus.get("order_failed_in_order_list", OrderFailedEvent::class.java).observe(this){
            onOrderFailed(it)
        }
        // 监听下单受限事件
        LiveEventBus.get("order_failed_limit_in_order_list", OrderLimitEvent::class.java).observe(this){
            onOrderLimited(it)
        }
        // 收到通知时重新拉取处罚信息
        vm.guideVisible.observe(this){
            onRefresh(it)
        }
        // Initial fetch so the banner reflects the current state when the screen opens.
        fetchOrderPunishInfo()
    }

    override fun initView() {
        val titles = mutableListOf<String>()
        val orderStatusList = mutableListOf<String>()
        // Each block appends a status, a title and a fragment together, so index i refers to the
        // same tab in all three lists. The order of the blocks here is the on-screen tab order.
        orderStatusList.add(ORDER_STATUS_ALL)
        titles.add("全部")
        fragments.add(OrderStatusTabFragment.newInstance(ORDER_STATUS_ALL))
        orderStatusList.add(ORDER_STATUS_RUNNING)
        titles.add("进行中")
        fragments.add(OrderStatusTabFragment.newInstance(ORDER_STATUS_RUNNING))
        orderStatusList.add(ORDER_STATUS_COMPLAINT)
        titles.add("投诉中")
        fragments.add(OrderStatusTabFragment.newInstance(ORDER_STATUS_COMPLAINT))
        orderStatusList.add(ORDER_STATUS_CANCEL)
        titles.add("已撤单")
        fragments.add(OrderStatusTabFragment.newInstance(ORDER_STATUS_CANCEL))
        orderStatusList.add(ORDER_STATUS_FINISH)
        titles.add("已完成")
        fragments.add(OrderStatusTabFragment.newInstance(ORDER_STATUS_FINISH))
        navigatorAdapter = TabNavigatorAdapter(titles, this)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = navigatorAdapter
        binding.magicIndicator.navigator = commonNavigator
        binding.viewPage2.adapter = ViewPager2FragmentAdapter(this, fragments)
        // After binding, the indicator follows pager swipes. Tab clicks drive the pager the other
        // way through onTabClick.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(binding.magicIndicator, binding.viewPage2)
        // indexOf returns -1 for an unknown status, which is coerced to 0, the "全部" tab. For
        // example, "3" maps to index 3 (已撤单) and "2" maps to index 4 (已完成).
        val currentItem = orderStatusList.indexOf(orderStatus).coerceAtLeast(0)
        // The indicator and the pager are both set explicitly so they start on the same tab.
        binding.magicIndicator.onPageSelected(currentItem)
        binding.viewPage2.setCurrentItem(currentItem)
        // Keeps all five pages alive, so switching tabs does not recreate fragments or drop their
        // loaded lists.
        binding.viewPage2.offscreenPageLimit = fragments.size
        // The guide waits for the right title-bar view to be laid out, through
        // RightViewLayoutListener.
        binding.titleBar.getRightView()?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(
                RightViewLayoutListener(it, this)
            )
        }
    }

    private fun onNotFoundClick(view: View) {
        vm.trackPageClick("找不到订单")
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing) {
            OrderListQuestionDialog.newInstance().showDialog(supportFragmentManager)
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onOrderFailed(event: OrderFailedEvent) {
        if (!isFinishing) {
            OrderFailDialog.newInstance(event).showDialog(supportFragmentManager)
        }
    }

    private fun onOrderLimited(event: OrderLimitEvent?) {
        if (!isFinishing) {
            OrderLimitHintDialog.newInstance(event?.errorCode!!, event?.errorMsg!!)
                .showDialog(supportFragmentManager)
        }
    }

    /**
     * 重新拉取处罚信息
     */
    private fun onRefresh(refresh: Boolean?) {
        fetchOrderPunishInfo()
    }

    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO("示例平台-租赁订单列表", "示例平台-租赁订单列表")
    }

    override val isSlideBackEnabled: Boolean
        get() = false

    /**
     * Always applies a light, transparent status bar and ignores the incoming flags, but keeps the
     * caller's color.
     */
    override fun applyStatusBar(
        isLightStatusBar: Boolean, isTransparent: Boolean, statusBarColor: Int
    ) {
        super.applyStatusBar(true, true, statusBarColor)
    }

    /**
     * Builds one clickable title per entry in titles and a single gradient line indicator shared
     * by all tabs.
     */
    class TabNavigatorAdapter(
        private val titles: List<String>, private val activity: OrderListActivity
    ) : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return GradientLineIndicator(
                context,
                context.getColorValue(R.color.color_df_indicator_start), context.getColorValue(
                    R.color.color_df_indicator_end
                )
            ).apply {
                mode = 2
                // The indicator line is 18dp wide and 4dp tall, with 2dp rounded corners.
                lineWidth = context.getDimensionFloat(R.dimen.dp18)
                lineHeight = context.getDimensionFloat(R.dimen.dp4)
                roundRadius = context.getDimensionFloat(R.dimen.dp2)
            }
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return ScaleClipTitleView(activity, 1.15F).apply {
                text = titles[index]
                textSize = activity.spToPx(14F)
                setTextColor(activity.getColorValue(R.color.color_df_gray_level1))
                clipColor = activity.getColorValue(R.color.color_df_text)
                // The closure captures index, so each title moves the pager to its own tab.
                setOnClickListener { view: View? ->
                    onTabClick(activity, index, view)
                }
            }
        }

        private fun onTabClick(activity: OrderListActivity, index: Int, view: View?) {
            // Setting currentItem also moves the bound indicator, through the ViewPager helper
            // binding.
            activity.binding.viewPage2.currentItem = index
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    class RightViewLayoutListener(
        private val rightView: View,
        private val activity: OrderListActivity
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        @SuppressLint("ObsoleteSdkInt")
        override fun onGlobalLayout() {
            // A global layout can fire before the view has a size, so the listener waits until
            // both dimensions are positive. It then removes itself so the guide check runs only
            // once.
            if (rightView.measuredWidth > 0 && rightView.measuredHeight > 0) {
                rightView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The cast requires the title bar's right view to be a TextView, otherwise it
                // throws ClassCastException.
                activity.vm.showGuideIfFirst(activity, rightView as TextView)
            }
        }
    }

    private fun fetchOrderPunishInfo(){
        // Observers are tied to this activity's lifecycle. Each call to this method registers
        // another observer on whatever requestPunishList returns.
        vm.requestPunishList().observe(this) {
            updatePunishBanner(it)
        }
    }

    private fun updatePunishBanner(response: ApiResponse<*>) {
        if (response.isSuccess()) {
            // The data is cast to a nullable PageVO, so a missing page or total is resolved by
            // parseIntOrDefault. For example, a total of 3 produces "您有3笔申诉订单待补缴，请尽快支付…".
            val pageData = response.data as PageVO<*>?
            val total = pageData?.total.parseIntOrDefault()
            if (total > 0) {
                binding.llPunish.setVisibility(View.VISIBLE)
                val spanUtils = SpanUtils()
                val textContent = "${total}笔申诉订单待补缴"
                spanUtils.append("您有")
                    .append(textContent).setForegroundColor(getColorValue(R.color.color_red_f6194f))
                spanUtils.append("，请尽快支付，逾期将会限制您在平台的正常行为！")
                binding.tvPunishContent.setText(spanUtils.create())
                // The click handler is set each time a positive total arrives, and it opens the
                // punishment list.
                binding.llPunish.clickWithTrigger {
                    startActivity(Intent(this, OrderPunishListActivity::class.java))
                }
            } else {
                // The banner is hidden both when the total is zero or less and when the request
                // fails.
                binding.llPunish.setVisibility(View.GONE)
            }
        } else {
            binding.llPunish.setVisibility(View.GONE)
        }
    }
}
