package com.bz.zh.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityAppMainBinding
import com.bz.zh.event.OrderFailedEvent
import com.bz.zh.event.OrderLimitEvent
import com.bz.zh.extension.AdPopupDispatcher
import com.bz.zh.extension.appCache
import com.bz.zh.extension.installApk
import com.bz.zh.extension.userCache
import com.bz.zh.ui.favorite.FavoriteTabFragment
import com.bz.zh.ui.order.OrderBackDialog
import com.bz.zh.ui.order.OrderFailDialog
import com.bz.zh.ui.order.OrderLimitHintDialog
import com.bz.zh.ui.order.OrderListActivity
import com.bz.zh.ui.personinfo.LoginOutDialog
import com.bz.zh.ui.personinfo.UserCenterTabFragment
import com.bz.zh.ui.rp.RedPacketActivity
import com.bz.zh.ui.wallet.MyWalletActivity
import com.bz.zh.ui.wallet.NewRechargeActivity
import com.bz.zh.ui.web.CustomerServiceActivity
import com.bz.zh.util.x.ActivityDialogTask
import com.bz.zh.util.x.DialogHelper
import com.bz.zh.vo.FreePlayMainVO
import com.bz.zh.vo.KingGameActVo
import com.bz.zh.vo.OrderBackVO
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 首页：左侧抽屉菜单、底部页签栏与承载页签页面的 ViewPager2，并处理发给首页的 main_* 事件。
 */
class MainActivity : BaseAppCompatActivity<ActivityAppMainBinding>(ActivityAppMainBinding::inflate) {

    companion object {
        private const val EXTRA_TAB = "tab"
        private const val EXTRA_LAUNCH = "isLaunch"

        /**
         * @param isLaunch true when main may not be running yet (splash, push, outside links): the
         * launch-time checks of MainVM run for this intent.
         */
        fun newIntent(context: Context, tab: HomePageTabType, isLaunch: Boolean = false): Intent =
            Intent(context, MainActivity::class.java).apply {
                putExtra(EXTRA_TAB, tab)
                putExtra(EXTRA_LAUNCH, isLaunch)
                // CLEAR_TOP with SINGLE_TOP reuses a running main through onNewIntent and closes
                // the pages above it.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

        fun createIntent(context: Context, tab: HomePageTabType, isLaunch: Boolean = false): Intent =
            newIntent(context, tab, isLaunch)
    }

    private val vm: MainVM by viewModels()

    /** Pager order of the tabs that have a page; OrderList opens OrderListActivity instead. */
    private val tabs = listOf(HomePageTabType.Home, HomePageTabType.Favorite, HomePageTabType.UserCenter)
    /**
     * Matched to tabs by index; both lists must keep the same length and order.
     */
    private val tabTitles = listOf("首页", "收藏", "我的")
    private val tabViews = ArrayList<TextView>()

    /**
     * Main is the root page, so slide-back stays off.
     */
    override val isSlideBackEnabled: Boolean get() = false

    override fun initView() {
        // Home holds no tutorial guide: it is over at once, so the pop-ups that wait for its end may show.
        appCache.putBoolean("app_tutorial_guide", false)
        // Swiping is off, so the page changes only through switchTab.
        binding.viewPager.isUserInputEnabled = false
        // All tab pages stay alive, so they keep their state and openFavorite can find its
        // fragment.
        binding.viewPager.offscreenPageLimit = tabs.size
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabs.size

            // else covers Home only, since OrderList is never in tabs.
            override fun createFragment(position: Int): Fragment = when (tabs[position]) {
                HomePageTabType.Favorite -> FavoriteTabFragment()
                HomePageTabType.UserCenter -> UserCenterTabFragment()
                else -> HomeTabFragment()
            }
        }
        tabs.forEachIndexed { index, tab ->
            val tabView = TextView(this).apply {
                text = tabTitles[index]
                gravity = Gravity.CENTER
                textSize = 12f
                setPadding(0, dp(10), 0, dp(10))
                setOnClickListener { switchTab(tab) }
            }
            // Width 0 with weight 1 splits the bar into equal parts.
            binding.bottomBar.addView(tabView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            tabViews.add(tabView)
        }
        binding.bottomBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_df_white))
        initLeftMenu()
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent see the newest one.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // A missing or wrong-typed extra opens Home.
        switchTab(intent.getSerializableExtra(EXTRA_TAB) as? HomePageTabType ?: HomePageTabType.Home)
        // The launch-time checks run only when asked, so tab switches from inside the app do not
        // repeat them.
        if (intent.getBooleanExtra(EXTRA_LAUNCH, false)) {
            vm.requestPrivacyVersion()
            vm.cacheRealNameAdData()
            vm.checkUserIsKilled()
        }
        // Scheme links and push openings are handled for every intent.
        vm.handleSchemeUri(this)
        vm.handleJPushOpened(this, intent)
    }

    /**
     * Shows the page of [tab]; OrderList opens the order list on top of the current tab, or the
     * login page when nobody is logged in.
     */
    fun switchTab(tab: HomePageTabType) {
        if (tab == HomePageTabType.OrderList) {
            if (isUserLoggedIn) {
                startActivity(Intent(this, OrderListActivity::class.java).putExtra("order_status", OrderListActivity.ORDER_STATUS_ALL))
            } else {
                goLogin()
            }
            return
        }
        // OrderList returned above, so position is never -1 here.
        val position = tabs.indexOf(tab)
        // false switches pages without the scroll animation.
        binding.viewPager.setCurrentItem(position, false)
        tabViews.forEachIndexed { index, view ->
            view.setTextColor(ContextCompat.getColor(this, if (index == position) R.color.color_df_theme_primary else R.color.color_df_999999))
        }
    }

    fun openDrawerLayout() {
        refreshLeftMenu()
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    private fun closeDrawerThen(action: () -> Unit) {
        binding.drawerLayout.closeDrawer(GravityCompat.START)
        // The action runs at once, while the drawer is still closing.
        action()
    }

    private fun initLeftMenu() {
        val menu = binding.leftMenu
        menu.layoutLeftMenuHead.setOnClickListener { closeDrawerThen { switchTab(HomePageTabType.UserCenter) } }
        menu.layoutDrawerHome.setOnClickListener { closeDrawerThen { switchTab(HomePageTabType.Home) } }
        menu.layoutDrawerCollection.setOnClickListener { closeDrawerThen { openFavorite(0) } }
        menu.layoutDrawerHistory.setOnClickListener { closeDrawerThen { openFavorite(1) } }
        menu.layoutDrawerOrder.setOnClickListener { closeDrawerThen { switchTab(HomePageTabType.OrderList) } }
        menu.layoutDrawerCustomService.setOnClickListener {
            closeDrawerThen { startActivity(Intent(this, CustomerServiceActivity::class.java)) }
        }
        menu.layoutDrawerSetting.setOnClickListener {
            closeDrawerThen { startActivity(Intent(this, SettingActivity::class.java)) }
        }
        menu.ctlUserAmount.setOnClickListener { closeDrawerThen { openLoggedIn(MyWalletActivity::class.java) } }
        menu.tvUserRecharge.setOnClickListener { closeDrawerThen { openLoggedIn(NewRechargeActivity::class.java) } }
        menu.ctlRp.setOnClickListener { closeDrawerThen { openLoggedIn(RedPacketActivity::class.java) } }
        menu.textDrawerExit.setOnClickListener {
            // Logged in, exit asks for log-out; otherwise it closes main.
            closeDrawerThen { if (isUserLoggedIn) LoginOutDialog.newInstance().showDialog(supportFragmentManager) else finish() }
        }
        refreshLeftMenu()
    }

    private fun openLoggedIn(target: Class<*>) {
        if (isUserLoggedIn) startActivity(Intent(this, target)) else goLogin()
    }

    /** Collection (0) or browsing history (1) inside the favorite tab. */
    private fun openFavorite(page: Int) {
        switchTab(HomePageTabType.Favorite)
        // Posted so the fragment exists after setCurrentItem; FragmentStateAdapter tags each
        // fragment "f" plus its item id, which here is the position.
        binding.viewPager.post {
            val fragment = supportFragmentManager.findFragmentByTag("f${tabs.indexOf(HomePageTabType.Favorite)}")
            // With no view yet, the sub-tab is not switched.
            if (fragment is FavoriteTabFragment && fragment.view != null) fragment.selectTab(page)
        }
    }

    private fun refreshLeftMenu() {
        val menu = binding.leftMenu
        if (isUserLoggedIn) {
            menu.tvUserName.text = userCache.getString("user_alias")
            menu.tvUserAmount.text = userCache.getString("user_money")
            val rpNum = userCache.getInt("user_rp_num")
            menu.tvRpNum.text = rpNum.toString()
            // The dot shows only for a positive red packet count.
            menu.viewRpNoticeDot.visibility = if (rpNum > 0) View.VISIBLE else View.GONE
            Glide.with(this).load(userCache.getString("user_photo_img")).placeholder(R.drawable.icon_default_head)
                .circleCrop().into(menu.ivLeftMenuHead)
        } else {
            menu.tvUserName.text = "登录/注册"
            menu.tvUserAmount.text = "--"
            menu.tvRpNum.text = "--"
            menu.viewRpNoticeDot.visibility = View.GONE
            menu.ivLeftMenuHead.setImageResource(R.drawable.icon_default_head)
        }
    }

    /** A small red dot after the user-center tab title while red packets are waiting. */
    private fun showUserCenterBadge(show: Boolean) {
        val tabView = tabViews[tabs.indexOf(HomePageTabType.UserCenter)]
        val dot = if (show) GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(this@MainActivity, R.color.color_df_ff324b))
            // 6 dp, e.g. 18 px at density 3.
            setSize(dp(6), dp(6))
        } else null
        tabView.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null)
    }

    /** Gray mode for mourning days: the whole window is drawn without saturation. */
    private fun applyGrayMode() {
        val paint = Paint().apply { colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) }) }
        // A hardware layer drawn with this paint puts the whole window through the zero-saturation
        // filter.
        window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
    }

    /**
     * Truncates, e.g. 10 dp at density 2.75 gives 27 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    override fun initEvent() {
        LiveEventBus.get("main_tab_switch", HomePageTabType::class.java).observe(this) { switchTab(it) }
        // false does nothing; gray mode stays until the activity is recreated.
        LiveEventBus.get("main_ui_gray", Boolean::class.java).observe(this) { if (it == true) applyGrayMode() }
        LiveEventBus.get("main_free_play_game", FreePlayMainVO::class.java).observe(this) {
            // Queued through DialogHelper instead of being shown at once.
            DialogHelper.getInstance().addTask(ActivityDialogTask(this, FreeMainGameDialog.create(it), 4))
        }
        LiveEventBus.get("main_act_pop", KingGameActVo::class.java).observe(this) {
            DialogHelper.getInstance().addTask(ActivityDialogTask(this, KingGameDialog.newInstance(it.jump_url), 8))
        }
        LiveEventBus.get("main_order_back_dialog", OrderBackVO::class.java).observe(this) {
            DialogHelper.getInstance().addTask(ActivityDialogTask(this, OrderBackDialog.newInstance(it), 8))
        }
        LiveEventBus.get("order_failed_in_main", OrderFailedEvent::class.java).observe(this) { event ->
            if (!isFinishing) OrderFailDialog.newInstance(event).showDialog(supportFragmentManager)
        }
        LiveEventBus.get("order_failed_limit_in_main", OrderLimitEvent::class.java).observe(this) { event ->
            if (!isFinishing) {
                OrderLimitHintDialog.newInstance(event.errorCode, event.errorMsg.orEmpty()).showDialog(supportFragmentManager)
            }
        }
        LiveEventBus.get("home_show_rp_remind_for_user", String::class.java).observe(this) { money ->
            binding.rpRemindLabel.text = "${money}元红包已到账"
            binding.rpRemindView.visibility = View.VISIBLE
        }
        LiveEventBus.get("home_hide_red_for_user", String::class.java).observe(this) {
            binding.rpRemindView.visibility = View.GONE
        }
        binding.rpRemindView.setOnClickListener {
            binding.rpRemindView.visibility = View.GONE
            openLoggedIn(RedPacketActivity::class.java)
        }
        // A null value counts as false and hides the dot.
        LiveEventBus.get("user_update_user_bar_badge", Boolean::class.java).observe(this) { showUserCenterBadge(it == true) }
        LiveEventBus.get("login_state", Boolean::class.java).observe(this) { refreshLeftMenu() }
        LiveEventBus.get("update_main_person_info", Boolean::class.java).observe(this) { refreshLeftMenu() }
        // Installs the package that AppUpdateDialog posts after its download.
        LiveEventBus.get("index_install_apk", String::class.java).observe(this) { installApk(it) }
        // Ad pop-ups are registered under the page name "main_page".
        AdPopupDispatcher.registerPopupObservers(this, "main_page")
    }

    override fun onBackPressed() {
        // Back closes an open drawer before it leaves main.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }
}
