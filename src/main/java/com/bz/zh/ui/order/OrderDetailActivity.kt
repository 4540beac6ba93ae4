/*
 * Shows the detail page of one rented order and starts the game for it, either by hand or through
 * an assisted login that can first bring up a Shadowsocks VPN. Lifecycle callbacks set up
 * observers on the view model, reload the order on every resume, and tear down the VPN connection,
 * the websocket and the BoxSDK apps on destroy. A click on the login button runs one chain: a
 * one-time health-time tip, then a platform check, then an optional guide dialog, then startOrder.
 * VPN data from the view model fills the first active profile before the service is launched, and
 * state callbacks relaunch it after a replace.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.dofunbox.BoxSDK
import com.bz.zh.App
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderDetailBinding
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.appCache
import com.bz.zh.extension.applyStatusBarTopMargin
import com.bz.zh.extension.installApk
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.fastlogin.AutologinAssistActivity
import com.bz.zh.ui.fastlogin.FlImageGuideDialog
import com.bz.zh.ui.fastlogin.FlVideoGuideDialog
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.ui.share.RentShareDialog
import com.bz.zh.ui.web.CustomerServiceActivity
import com.bz.zh.vo.FlGuide
import com.bz.zh.vo.OrderHealthTimeVO
import com.bz.zh.vo.OrderVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.ViewSkeletonScreen
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.utils.StartService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

/**
 * The activity is both the click listener for its views and the callback for the Shadowsocks
 * connection, so service events arrive directly in the overrides below.
 */
class OrderDetailActivity : BaseAppCompatActivity<ActivityOrderDetailBinding>(ActivityOrderDetailBinding::inflate), View.OnClickListener, ShadowsocksConnection.Callback {

    /**
     * Read from the launching intent and used for fetching, the health-time cache key and the
     * refund page.
     */
    private val orderId by activityStringArg("orderId")
    /**
     * When true, the first game-info result can trigger the login button by itself.
     */
    private val autoQuickStart by activityBooleanArg("isAutoQuickStart")
    private val viewModel by viewModels<OrderDetailVM>()

    private lateinit var viewSkeletonScreen: ViewSkeletonScreen
    private lateinit var skeletonBuilder: ViewSkeletonScreen.Builder

    private val shadowsocksConnection = ShadowsocksConnection(true)
    /**
     * Filled by guideLiveData and only read when the login button is clicked; while it is null the
     * guide dialog is skipped.
     */
    private var guide: FlGuide? = null
    /**
     * 临时存储的installApk状态值
     */
    private var installApk: String? = null

    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO("租号玩-租赁订单详情", "租号玩-租赁订单详情")
    }

    /**
     * Observers are tied to this activity's lifecycle, so each one stops delivering once the
     * activity is destroyed.
     */
    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { onBackPressed() }
        binding.titleBar.setOnRightClickListener {
            viewModel.reportPageClick("分享")
            RentShareDialog.createInstance(viewModel.createShareVO(viewModel.orderVO)).showDialog(supportFragmentManager)
        }
        viewModel.boolLiveData.observe(this) {
            if (it) binding.bottomActionCard.visibility = View.VISIBLE else binding.bottomActionCard.visibility = View.GONE
        }
        // Each value is kept in the field before it is passed to the installApk extension.
        LiveEventBus.get("index_install_apk", String::class.java).observe(this) {
            installApk = it
            installApk(it)
        }
        // 检测订单状态
        LiveEventBus.get("order_recall_detail_state", Int::class.java).observe(this) {
            // Only -100 reloads the order; null and all other values are ignored.
            if (it != null && it == -100) {
                loadOrder()
            }
        }
        // 自动上号、点击关闭的通知，关闭订单详情页面
        LiveEventBus.get("auto_login_notification_close", Boolean::class.java).observe(this) {
            finish()
        }
        // 游戏加载时，获取到游戏信息
        viewModel.gameInfoLiveData.observe(this) {
            if (it != null) {
                viewModel.gameInfo = it
                // isLoading is set inside the delayed task, so a second game-info value that
                // arrives before 500 ms have passed can schedule a second click.
                if (autoQuickStart && !viewModel.isLoading) {
                    // Both conditions must hold: shfs equals 3 and helperBtn, after intOrDefault,
                    // is not 2.
                    if (viewModel.orderVO?.shfs == 3 && viewModel.orderVO?.helperInfo?.helperBtn.intOrDefault() != 2) {
                        Handler(mainLooper).postDelayed({ binding.autoLoginText.performClick(); viewModel.isLoading = true }, 500)
                    }
                }
            } else {
                binding.bottomActionCard.visibility = View.GONE
            }
        }
        // 获取引导数据
        viewModel.guideLiveData.observe(this) { guide = it }
        // 智能加速返回的加速状态
        viewModel.flagLiveData.observe(this) {
            // vpnState selects the path: 1 opens the login assist screen for a result, 2 starts
            // the game after 2.5 s, and any other value does neither.
            if (viewModel.vpnState == 1) {
                val intent = Intent(this@OrderDetailActivity, AutologinAssistActivity::class.java)
                intent.putExtra("orderId", viewModel.orderVO?.id)
                intent.putExtra("unlockCode", viewModel.orderVO?.unlockCode)
                autoLoginLauncher.launch(intent)
            } else if (viewModel.vpnState == 2) {
                Handler(mainLooper).postDelayed({
                    viewModel.startAutoGame(this, viewModel.gameInfo, viewModel.orderVO, true)
                }, 2.5.seconds.inWholeMilliseconds)
            }
            // The websocket is opened for both 1 and 2, keyed by the order's unlock code or the
            // stringOrDefault fallback.
            if (viewModel.vpnState != 0) {
                viewModel.connectionOrderStateWithWS(viewModel.orderVO?.unlockCode.stringOrDefault())
            }
        }
        viewModel.vpnLiveData.observe(this) {
            if (it != null) {
                // The global store is initialised and any running service is stopped before the
                // profile is edited; a failure in stopping is only printed and setup goes on.
                DataStore.initGlobal()
                try {
                    ProfileManager.ensureNotEmpty()
                    Core.stopService()
                } catch (e: Exception) { e.printStackTrace() }
                try {
                    Core.CUSTOM_RULES_USER_URL = it.acl_url.stringOrDefault()
                    // Only the first active profile is changed; if the list is empty, get(0)
                    // throws and the outer catch shows the second toast.
                    ProfileManager.getActiveProfiles()?.get(0)?.apply {
                        host = it.finalHost
                        remotePort = it.port.intOrDefault()
                        password = it.pwd.stringOrDefault()
                        // When alluse is "1", every app is proxied; otherwise only the apps in
                        // individual are proxied, one package name per line: the game's package,
                        // QQ and this app.
                        if (it.alluse.stringOrDefault() == "1") proxyApps = false else {
                            proxyApps = true
                            individual = viewModel.gameInfo?.game_package_info?.bao_name.stringOrDefault() + "\ncom.tencent.mobileqq\n" + packageName
                        }
                        ProfileManager.updateProfile(this)
                    }
                    // Launching is delayed by 1 s after the profile update, and a failure here
                    // shows a different toast from a failure in setup.
                    Handler(mainLooper).postDelayed({
                        try {
                            vpnLauncher.launch(null)
                            updateState(BaseService.State.Idle, null)
                            shadowsocksConnection.connect(this, this)
                        } catch (e1: Exception) {
                            Logger.e(Log.getStackTraceString(e1))
                            showToast("暂无法打开使用加速器1")
                        }
                    }, 1.seconds.inWholeMilliseconds)
                } catch (e1: Exception) {
                    Logger.e(Log.getStackTraceString(e1))
                    showToast("暂无法打开使用加速器2")
                }
            } else {
                showToast("缺少参数，暂无法打开使用加速器")
            }
        }
    }

    /**
     * The skeleton shown here stays over the content until loadOrder receives an order.
     */
    override fun initView() {
        binding.titleBar.applyStatusBarTopMargin(this)
        viewModel.initOrderId(orderId)
        val builder = Skeleton.bind(binding.contentRoot).apply {
            shimmer(true)
            angle(25)
            duration(1.seconds.inWholeMilliseconds.toInt())
            color(R.color.color_df_shimmer)
            // The skeleton layout is drawn over binding.contentRoot.
            load(R.layout.layout_skeleton_order_detail_top_state)
        }
        skeletonBuilder = builder
        viewSkeletonScreen = skeletonBuilder.show()
        // The bottom action card starts hidden; boolLiveData can show it again later.
        hideLoadingView()
    }

    private fun hideLoadingView() {
        binding.bottomActionCard.visibility = View.GONE
    }
    /**
     * Called from onResume and from the recall event. Each call adds an observer with a new
     * lambda, and the observer is attached before the fetch so that the result is delivered.
     */
    private fun loadOrder() {
        viewModel.orderLiveData.observe(this) {
            viewModel.orderVO = it
            // Any order emission, even a null one, hides the skeleton.
            viewSkeletonScreen.hide()
        }
        viewModel.fetchOrderDetail(orderId)
    }

    /**
     * The arguments passed in are ignored: dark status-bar icons and fitting are always requested,
     * and only the colour is passed through.
     */
    override fun applyStatusBar(fontIconDark: Boolean, needFit: Boolean, color: Int) {
        super.applyStatusBar(true, true, color)
    }

    override fun onBackPressed() {
        // While an assisted login is running, leaving needs confirmation in a dialog; otherwise
        // the page closes at once.
        if (viewModel.isAutoLogin) {
            CommonTipBtn2Dialog.create().run {
                setContent("离开此页面可能会造成号主协助失败，是否离开？")
                setLeftButton("离开", LeaveDialogAction { finish() })
                setRightButton("取消") { it.dismissWithoutStateLoss() }
                showDialog(supportFragmentManager)
            }
        } else {
            finish()
        }
    }

    override fun onClick(view: View?) {
        view?.run {
            when (id) {
                R.id.tv_auto_login -> {
                    // A null order skips the whole chain and falls through to the elvis toast at
                    // the end.
                    viewModel.orderVO?.run {
                        // 获取订单血量时间是否赠送的请求，弹窗
                        if (appCache.getString("app_order_health_tip") != orderId) {
                            // The loading indicator stays on until HealthTimeGiveObserver clears
                            // it.
                            loadingState.postValue(true)
                            viewModel.fetchOrderHealthTime(orderId).observe(this@OrderDetailActivity, HealthTimeGiveObserver(this@OrderDetailActivity) {
                                // iOS accounts stop here; for shfs other than 3 the user is told
                                // to log in by hand with the copied credentials.
                                if (yx == "ios") {
                                    showToast("该账号为苹果系统账号，与您的手机系统不符，暂不支持上号，请下载苹果端APP进行上号")
                                } else {
                                    if (shfs == 3) {
                                        // The running VPN service is stopped before a new login
                                        // starts.
                                        viewModel.stopVpnService()
                                        // 获取《上号引导》
                                        val guideWords = guide?.guideWords.stringOrDefault()
                                        if (guideWords.isNotEmpty()) {
                                            CommonTipBtn2Dialog.create().apply {
                                                setTitle("上号引导")
                                                setSpannedContent(Html.fromHtml(guideWords))
                                                // The dialog buttons are hidden when there are no
                                                // guide images, so the user cannot reach the
                                                // tutorial or the start button from it.
                                                setHideButtons(!(guide?.imgs != null && guide?.imgs!!.isNotEmpty()))
                                                setLeftButton("上号教程") {
                                                    it.dismissWithoutStateLoss()
                                                    val imgResources = guide?.imgs
                                                    if (imgResources != null) {
                                                        // Type 1 opens the image guide and type 3 the video
                                                        // guide; other types open nothing.
                                                        if (guide?.type.intOrDefault() == 1) {
                                                            FlImageGuideDialog.create(imgResources).showDialog(supportFragmentManager)
                                                        }
                                                        if (guide?.type.intOrDefault() == 3) {
                                                            FlVideoGuideDialog.newInstance(imgResources).showDialog(supportFragmentManager)
                                                        }
                                                    }
                                                }
                                                setRightButton("启动游戏") { it.dismissWithoutStateLoss(); startOrder(this@run) }
                                            }.showDialog(supportFragmentManager)
                                            // Returns from the observer lambda so that startOrder
                                            // below is not also called while the guide dialog is
                                            // open; startOrder then runs only through the dialog's
                                            // right button.
                                            return@HealthTimeGiveObserver
                                        }
                                        startOrder(this)
                                    } else {
                                        showToast("请打开游戏，复制账号、密码登录游戏")
                                    }
                                }
                            })
                        } else {
                            // Same flow as inside the observer, used when the health tip for this
                            // order has already been seen.
                            if (yx == "ios") {
                                showToast("该账号为苹果系统账号，与您的手机系统不符，暂不支持上号，请下载苹果端APP进行上号")
                            } else {
                                if (shfs == 3) {
                                    viewModel.stopVpnService()
                                    // 获取《上号引导》
                                    val guideWords = guide?.guideWords.stringOrDefault()
                                    if (guideWords.isNotEmpty()) {
                                        CommonTipBtn2Dialog.create().apply {
                                            setTitle("上号引导")
                                            setSpannedContent(Html.fromHtml(guideWords))
                                            setHideButtons(!(guide?.imgs != null && guide?.imgs!!.isNotEmpty()))
                                            setLeftButton("上号教程") {
                                                it.dismissWithoutStateLoss()
                                                val imgResources = guide?.imgs
                                                if (imgResources != null) {
                                                    if (guide?.type.intOrDefault() == 1) {
                                                        FlImageGuideDialog.create(imgResources).showDialog(supportFragmentManager)
                                                    }
                                                    if (guide?.type.intOrDefault() == 3) {
                                                        FlVideoGuideDialog.newInstance(imgResources).showDialog(supportFragmentManager)
                                                    }
                                                }
                                            }
                                            setRightButton("启动游戏") { it.dismissWithoutStateLoss(); startOrder(this@run) }
                                        }.showDialog(supportFragmentManager)
                                        // Returns from onClick, so the order only starts through
                                        // the guide dialog.
                                        return
                                    }
                                    startOrder(this)
                                } else {
                                    showToast("请打开游戏，复制账号、密码登录游戏")
                                }
                            }
                        }
                    } ?: showToast("订单信息异常，暂时无法启动游戏，请重新打开页面")
                }
                // Both service buttons open the same customer-service screen.
                R.id.tv_top_customer_service, R.id.tv_return_money_service -> startActivity(Intent(this@OrderDetailActivity, CustomerServiceActivity::class.java))
                R.id.tv_top_refund_process -> {
                    Intent(this@OrderDetailActivity, OrderRefundProcessActivity::class.java).apply {
                        putExtra("orderId", orderId)
                        startActivity(this)
                    }
                }
            }
        }
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        updateState(BaseService.State.Idle, null)
    }

    private fun updateState(state: BaseService.State, msg: String?) {}

    override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
        super.trafficUpdated(profileId, stats)
    }

    override fun onBinderDied() { super.onBinderDied() }

    override fun onDestroy() {
        // Each BoxSDK call has its own try, so a failure in one is logged and does not skip the
        // later cleanup steps.
        try { BoxSDK.getInstance().killAppByPkg(App.instance().vboxPackageAndroid) }
        catch (e: Exception) { Logger.e(Log.getStackTraceString(e)) }
        super.onDestroy()
        // Runs after super.onDestroy, together with stopping the order websocket, if one was
        // opened.
        shadowsocksConnection.disconnect(this)
        viewModel.wsOwner?.stop()
        try { BoxSDK.getInstance().killAllApps() }
        catch (e: Exception) { Logger.e(Log.getStackTraceString(e)) }
        try { BoxSDK.getInstance().deleteLoginData(this@OrderDetailActivity, App.instance().vboxPackageAndroid) }
        catch (e: Exception) { Logger.e(Log.getStackTraceString(e)) }
    }

    override fun onResume() {
        super.onResume()
        loadOrder()
    }

    override fun onStart() {
        super.onStart()
        // Bandwidth updates are set to 500 ms while the page is visible and reset to 0 in onStop.
        shadowsocksConnection.setBandwidthTimeout(500L)
    }

    override fun onStop() {
        super.onStop()
        shadowsocksConnection.setBandwidthTimeout(0)
    }

    override fun onServiceDisconnected() { super.onServiceDisconnected() }
    override fun trafficPersisted(profileId: Long) { super.trafficPersisted(profileId) }

    /**
     * Marks the view model as locked before the flow starts. Auto-apply is passed as true only
     * when helperInfo.autoApplyStatus equals 1.
     */
    private fun startOrder(orderVO: OrderVO) {
        viewModel.isLocked = true
        viewModel.startGameFlow(this, autoLoginLauncher, orderVO.helperInfo?.autoApplyStatus.intOrDefault() == 1, viewModel.gameInfo, orderVO)
    }

    /**
     * Each log line from the service is reported on the IO dispatcher, so the callback thread does
     * not wait for the report.
     */
    override fun rustLog(log: String) {
        super.rustLog(log)
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.reportVpnIpLog(false, log, 2)
        }
    }

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        // A Replace state arms a one-time restart: the next Stopped state clears the flag and
        // relaunches the VPN after 1 s.
        if (state == BaseService.State.Replace) {
            viewModel.isOpenVpnFlow = true
        } else if (state == BaseService.State.Stopped && viewModel.isOpenVpnFlow) {
            viewModel.isOpenVpnFlow = false
            Handler(mainLooper).postDelayed({
                try {
                    vpnLauncher.launch(null)
                } catch (e1: Exception) {
                    Logger.e(Log.getStackTraceString(e1))
                    showToast("加速器停止重连失败")
                }
            }, 1.seconds.inWholeMilliseconds)
        }
        updateState(state, msg)
    }

    /**
     * This launcher is used both for the first VPN start in vpnLiveData and for the restart in
     * stateChanged.
     */
    private val vpnLauncher = registerForActivityResult(StartService()) {
        if (!it) {
            viewModel.fetchVPN13AndReportToStart()
        } else {
            showToast("请同意打开vpn链接")
        }
    }
    private val autoLoginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only result code 1000 from the login assist screen starts the game. The VPN flag passed
        // on is true whenever vpnState is not 0.
        if (it.resultCode == 1000) {
            viewModel.startAutoGame(this, viewModel.gameInfo, viewModel.orderVO, viewModel.vpnState != 0)
        }
    }

    /**
     * Takes the health-time response for the login click and continues the click chain through
     * mFun.
     */
    private class HealthTimeGiveObserver(private val activity: OrderDetailActivity, private val mFun: () -> Unit) :Observer<ApiResponse<OrderHealthTimeVO>> {
        override fun onChanged(t: ApiResponse<OrderHealthTimeVO>) {
            // The loading indicator is cleared on every response, whether it succeeded or failed.
            activity.loadingState.postValue(false)
            // Only a successful response with healthTimeGive equal to 1 shows the tip. In that
            // case the order id is cached first, and the chain goes on only after "确认" is pressed;
            // any other response goes on at once.
            if (t.isSuccess && t.data?.healthTimeGive.intOrDefault() == 1) {
                appCache.put("app_order_health_tip", activity.orderId)
                CommonTipBtn2Dialog.create().apply {
                    setTitle("温馨提示")
                    setContent(t.data?.tips.stringOrDefault())
                    setHideButtons(true, false)
                    setRightButton("确认") {
                        it.dismissWithoutStateLoss()
                        mFun.invoke()
                    }
                }.showDialog(activity.supportFragmentManager)
            } else {
                mFun.invoke()
            }
        }
    }

    /**
     * The left-button action of the leave dialog: it dismisses the dialog first and then runs the
     * given function, which finishes the activity.
     */
    private class LeaveDialogAction(private val mFun: () -> Unit): (CommonTipBtn2Dialog) -> Unit {
        override fun invoke(it: CommonTipBtn2Dialog) {
            it.dismissWithoutStateLoss()
            mFun.invoke()
        }
    }
}
