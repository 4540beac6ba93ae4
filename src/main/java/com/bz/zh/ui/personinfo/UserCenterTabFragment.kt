/*
 * Shows the "my" tab: the avatar, nickname, balance and red-packet count read from userCache, a
 * bottom ad banner filled from appCache, and entry points to wallet, recharge, red packets,
 * settings, customer service and order lists. The UI is redrawn from the cache when the
 * login_state or update_main_person_info events arrive, or when UserCenterTabVM reports a
 * successful background sync through syncResult. Clicks go through onLazyClick, which sends
 * logged-out users to the auth screen before any navigation. onResume re-syncs or resets to the
 * logged-out state, and may show the auth close hint dialog once per fragment instance.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bz.zh.R
import com.bz.zh.adapter.AdsBannerAdapter
import com.bz.zh.base.BaseLazyFragment
import com.bz.zh.databinding.FragmentTabUserCenterBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.appCache
import com.bz.zh.extension.bindBadge
import com.bz.zh.extension.loadCircleImage
import com.bz.zh.extension.titleOrDefault
import com.bz.zh.extension.userCache
import com.bz.zh.ui.login.AuthLoginCloseHintDialog
import com.bz.zh.ui.main.SettingActivity
import com.bz.zh.ui.order.OrderListActivity
import com.bz.zh.ui.rp.RedPacketActivity
import com.bz.zh.ui.wallet.MyWalletActivity
import com.bz.zh.ui.wallet.NewRechargeActivity
import com.bz.zh.ui.web.CustomerServiceActivity
import com.velraria.util.DeepLinkHandler
import com.velraria.util.StringUtil
import com.bz.zh.vo.AdsDataVO
import com.bz.zh.vo.AdsVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnBannerListener

class UserCenterTabFragment : BaseLazyFragment<FragmentTabUserCenterBinding>(
    FragmentTabUserCenterBinding::inflate
), LazyClickListener {

    private val viewModel by viewModels<UserCenterTabVM>()

    private lateinit var bottomBannerAdapter: AdsBannerAdapter
    /**
     * Set once the hint dialog has been shown, so onResume shows it at most once while this
     * fragment instance lives.
     */
    private var hasShownHint = false

    override fun initView() {
        // Logged-out users get no user info here; their placeholders come from showLoginState,
        // called in onResume and refreshUserUi.
        if (isUserLoggedIn()) {
            // 已登录时同步并展示用户信息
            viewModel.syncUserInfoInBackground()
            showUserInfo()
        }
        // bottomBannerAdapter is lateinit and is created here, so onLazyLoad would throw if it ran
        // before this.
        initBanner()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()

        // Returns early when there is no view, since every step below goes through binding.
        if (view == null) {
            return
        }

        if (appCache.contains("app_user_banner")) {
            val adsVO = appCache.getParcelable("app_user_banner", AdsVO::class.java)
            val ads = adsVO?.index_user_index ?: listOf()
            // The banner is made visible only for a non-empty cached list; a missing cache entry,
            // a null index_user_index or an empty list leave its visibility as it was.
            if (ads.isNotEmpty()) {
                binding.bottomBanners.visibility = View.VISIBLE
                bottomBannerAdapter.setDatas(ads)
            }
        }
    }

    private fun showUserInfo() {
        val headImage = userCache.getString("user_photo_img")
        val nickname = userCache.getString("user_alias")

        binding.ivHead.loadCircleImage(hostContext, headImage)
        // A nickname that is a valid phone number is shown masked through StringUtil.maskPhone
        // instead of in full.
        if (StringUtil.isValidPhone(nickname)) {
            binding.tvNickname.text = StringUtil.maskPhone(nickname)
        } else {
            binding.tvNickname.text = nickname
        }

        binding.tvUserAmount.text = userCache.getString("user_money")

        val rpNum = userCache.getInt("user_rp_num")
        // Posts whether any red packets exist, so subscribers to user_update_user_bar_badge can
        // show a badge; for example a count of 3 posts true and 0 posts false.
        LiveEventBus.get<Boolean>("user_update_user_bar_badge").post(rpNum > 0)
        binding.tvRpNum.text = rpNum.toString()
        if (rpNum > 0) {
            binding.viewRpNoticeDot.visibility = View.VISIBLE
        } else {
            binding.viewRpNoticeDot.visibility = View.GONE
        }
    }

    private fun showLoginState() {
        // Resets every field that showUserInfo fills, so a logout leaves no stale user data on
        // screen.
        Glide.with(hostContext).load(R.drawable.icon_default_head).into(binding.ivHead)
        binding.tvNickname.text = "登录/注册"
        binding.tvUserAmount.text = "--"
        binding.tvRpNum.text = "--"
        binding.viewRpNoticeDot.visibility = View.GONE
    }

    private fun initBanner() {
        bottomBannerAdapter = AdsBannerAdapter()
        binding.bottomBanners.apply {
            adapter = bottomBannerAdapter
            setIndicator(RectangleIndicator(hostContext))
            addBannerLifecycleObserver(this@UserCenterTabFragment)
            setOnBannerListener(object : OnBannerListener<AdsDataVO> {
                override fun OnBannerClick(data: AdsDataVO, position: Int) {
                    // The click is tracked before the banner's url is opened; nothing opens when
                    // the fragment is not attached to an activity.
                    viewModel.trackPageClick("banner")
                    activity?.let {
                        DeepLinkHandler.openUrl(
                            it,
                            data.url,
                            "main_page",
                            data.title.titleOrDefault()
                        )
                    }
                }
            })
        }
    }


    private fun onLoginStateChanged(success: Boolean?) {
        refreshUserUi()
    }

    private fun onPersonInfoUpdated(b: Boolean?) {
        refreshUserUi()
    }

    private fun onSyncPersonInfo(b: Boolean?) {
        viewModel.syncUserInfoInBackground()
    }

    /**
     * Shared by the login and person-info events, so both pick the right UI from the current login
     * state.
     */
    private fun refreshUserUi() {
        if (isUserLoggedIn()) {
            showUserInfo()
        } else {
            showLoginState()
        }
    }

    private fun onFetchSuccess(fetchSuccess: Boolean) {
        // A failed sync leaves the previous UI in place.
        if (fetchSuccess) {
            showUserInfo()
        }
    }

    private fun onKfBadge(num: Int) {
        // The count is stored in userCache and then drawn as the badge on tvKfNum.
        userCache.put("user_kf_msg_num", num)
        binding.tvKfNum.bindBadge(num)
    }

    override fun initEvent() {
        // All clickable views share this fragment as their listener; onLazyClick tells them apart
        // by view id.
        binding.llPersonInfo.setOnClickListener(this)
        binding.ctlUserAmount.setOnClickListener(this)
        binding.tvUserRecharge.setOnClickListener(this)
        binding.ctlRp.setOnClickListener(this)
        binding.tvServiceSetting.setOnClickListener(this)
        binding.tvServiceCskh.setOnClickListener(this)
        binding.tvOrderAll.setOnClickListener(this)
        binding.tvOrderRunning.setOnClickListener(this)
        binding.tvOrderFinish.setOnClickListener(this)
        binding.tvOrderComplaint.setOnClickListener(this)
        binding.tvOrderCancel.setOnClickListener(this)

        // 登录状态变化
        LiveEventBus.get("login_state", Boolean::class.java)
            .observe(viewLifecycleOwner, this::onLoginStateChanged)
        // 个人信息更新后刷新UI
        LiveEventBus.get("update_main_person_info", Boolean::class.java)
            .observe(viewLifecycleOwner, this::onPersonInfoUpdated)
        // 同步个人信息
        LiveEventBus.get("sync_person_info", Boolean::class.java)
            .observe(viewLifecycleOwner, this::onSyncPersonInfo)
        // 用户信息同步结果回调
        viewModel.syncResult.observe(viewLifecycleOwner, this::onFetchSuccess)
        // 客服消息数角标刷新
        LiveEventBus.get("kf_badge", Int::class.java).observe(this, this::onKfBadge)
    }

    override fun getTrackerVO(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO(
            "示例应用-我的", "示例应用-我的"
        )
    }

    override fun onDestroyView() {
        // The banner is destroyed before super.onDestroyView, while binding can still reach it.
        binding.bottomBanners.destroy()
        super.onDestroyView()
    }

    override fun onLazyClick(v: View?) {
        // Every click from a logged-out user goes to the auth screen, and none of the branches
        // below run.
        if (!isUserLoggedIn()) {
            launchAuthActivity()
            return
        }

        when (v?.id) {
            R.id.ll_person_info -> { // 个人信息
                viewModel.trackPageClick("头像昵称")
                // 进入个人信息页面
                val intent = Intent(hostContext, PersonInfoActivity::class.java)
                startActivity(intent)
            }

            R.id.ctl_user_amount -> { // 我的余额
                viewModel.trackPageClick("余额")
                val intent = Intent(hostContext, MyWalletActivity::class.java)
                startActivity(intent)
            }

            R.id.tv_user_recharge -> { // 用户充值
                viewModel.trackPageClick("充值")
                val intent = Intent(hostContext, NewRechargeActivity::class.java)
                startActivity(intent)
            }

            R.id.ctl_rp -> { // 我的红包
                viewModel.trackPageClick("红包")
                val intent = Intent(hostContext, RedPacketActivity::class.java)
                startActivity(intent)
            }

            R.id.tv_service_setting -> { // 设置
                viewModel.trackPageClick("设置")
                val intent = Intent(hostContext, SettingActivity::class.java)
                startActivity(intent)
            }

            R.id.tv_service_cskh -> { // 客服
                viewModel.trackPageClick("客服")
                val intent = Intent(hostContext, CustomerServiceActivity::class.java)
                startActivity(intent)
            }

            R.id.tv_order_all -> { // 租号订单-查看全部
                viewModel.trackPageClick("租号订单-查看全部")
                val intent = Intent(hostContext, OrderListActivity::class.java)
                // order_status selects the list: empty for all orders, 0 in progress, 2 ended, 1
                // complaints and 3 cancelled, going by the labels on these branches.
                intent.putExtra("order_status", "")
                startActivity(intent)
            }

            R.id.tv_order_running -> { // 租号订单-进行中
                viewModel.trackPageClick("租号订单-进行中")
                val intent = Intent(hostContext, OrderListActivity::class.java)
                intent.putExtra("order_status", "0")
                startActivity(intent)
            }

            R.id.tv_order_finish -> { // 租号订单-已结束
                viewModel.trackPageClick("租号订单-已结束")
                val intent = Intent(hostContext, OrderListActivity::class.java)
                intent.putExtra("order_status", "2")
                startActivity(intent)
            }

            R.id.tv_order_complaint -> { // 租号订单-投诉
                viewModel.trackPageClick("租号订单-投诉")
                val intent = Intent(hostContext, OrderListActivity::class.java)
                intent.putExtra("order_status", "1")
                startActivity(intent)
            }

            R.id.tv_order_cancel -> {// 租号订单-撤单
                viewModel.trackPageClick("租号订单-撤单")
                val intent = Intent(hostContext, OrderListActivity::class.java)
                intent.putExtra("order_status", "3")
                startActivity(intent)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // 每次回到前台校验登录态
        if (isUserLoggedIn()) {
            // Its result redraws the UI through onFetchSuccess; logged-out users get the
            // placeholders at once instead.
            viewModel.syncUserInfoInBackground()
        } else {
            showLoginState()
        }

        // The recharge entry is shown unless app_recharge_switch is stored as false; a missing key
        // counts as true.
        val showTopUp = appCache.getBoolean("app_recharge_switch", true)
        binding.tvUserRecharge.visibility = if (showTopUp) View.VISIBLE else View.GONE

        val hasBindPhone = userCache.getBoolean("user_bind_phone_tips")
        val lastShowTime = appCache.getLong("app_auth_close_hint_time")
        // True when no time has been stored (0) or when more than 60480000 ms have passed since
        // it. For example, a time stored 50000000 ms ago gives false, and a negative stored time
        // also gives false.
        val shouldShowAuthDialog = lastShowTime == 0L || (lastShowTime > 0 && System.currentTimeMillis() - lastShowTime > 60480000L)

        // All three must hold: not yet shown by this instance, the bind-phone flag set in
        // userCache, and the time check passed; this fragment does not write
        // app_auth_close_hint_time itself.
        if (!hasShownHint && hasBindPhone && shouldShowAuthDialog) {
            val dialog = AuthLoginCloseHintDialog.create()
            dialog.showDialog(childFragmentManager)
            hasShownHint = true
        }

    }
}
