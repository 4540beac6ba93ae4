/*
 * Shows the success screen for one placed order and walks the user through logging into the rented
 * account. initEvent registers observers on the view model's order, game-info and guide LiveData
 * and on the "auto_login_notification_close" bus event, then starts the order fetch by the
 * "orderId" extra. bindOrder stores the order that later click handlers and onGameInfoChanged
 * read. The order's shfs value splits the screen into two flows: 3 gives the unlock-code flow with
 * a launch button and a quick-start guide, and any other value gives the password flow and its
 * guide. The bottom bar stays hidden until game info arrives.
 */
package com.bz.zh.ui.order

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.text.Html
import android.text.style.ImageSpan
import android.view.View
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderSuccessBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.applyStatusBarTopPadding
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.showToast
import com.bz.zh.extension.textOrDefault
import com.bz.zh.net.Api
import com.bz.zh.ui.fastlogin.FlImageGuideDialog
import com.bz.zh.ui.fastlogin.FlVideoGuideDialog
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.ui.web.CustomerServiceActivity
import com.bz.zh.ui.web.WebActivity
import com.velraria.util.DateUtil
import com.velraria.util.SpanUtils
import com.bz.zh.vo.FlGuide
import com.bz.zh.vo.GameInfoVO
import com.bz.zh.vo.OrderVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.highlight.GuideBuilder
import com.bz.zh.widget.highlight.effect.BlurEffect
import com.bz.zh.widget.highlight.shape.AbstractHighlightShape
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator

/**
 * The binding is inflated by the lambda passed to the base class; onClick and onLazyClick come
 * from LazyClickListener, and onLazyClick handles the screen's views by id.
 */
class OrderSuccessActivity : BaseAppCompatActivity<ActivityOrderSuccessBinding>
    ({ ActivityOrderSuccessBinding.inflate(it) }), LazyClickListener {

    // Activity-scoped view model whose LiveData drive bindOrder, onGameInfoChanged and
    // onGuideChanged.
    private val viewModel by viewModels<OrderDetailVM>()

    // Read from the launching intent's "orderId" extra and passed once to fetchOrderDetail.
    private val orderId: String by activityStringArg("orderId")
    // When empty, initView uses a fixed default title in its place.
    protected val successTitle: String by activityStringArg("success_title")
    // Null until the first order delivery; launchGame and the order-detail click show a toast and
    // stop while it is null.
    private var orderVO: OrderVO? = null
    // Assigned only from non-null game info, so a later null delivery keeps the previous value;
    // launchGame takes the package name from it.
    private var gameInfoVO: GameInfoVO? = null

    // Replaced on every guide delivery, including null; the guide button and the dialogs'
    // right-button callbacks read this field, so they act on the newest guide rather than the one
    // the dialog was built from.
    private var flGuide: FlGuide? = null

    // One-time overlay that highlights tvPlayGame. The cache flag defaults to true, so the first
    // call goes ahead; it is set to false only after show() runs inside the after-layout callback.
    // A call that returns early, or whose callback never runs, leaves the flag true.
    private fun showAutoSubmitGuide() {
        val appCache = getAppCache()
        if (!appCache.getBoolean("app_guide_order_success_auto_sh", true)) return
        val guideBuilder = GuideBuilder(this)
        guideBuilder.setMaskColor(getColorValue(R.color.color_df_99000000))
        guideBuilder.setAutoDismiss(true)
        // The highlight is added only after layout, so the bounds of binding.tvPlayGame are known
        // when the guide is built.
        guideBuilder.runAfterLayout {
            guideBuilder.addHighlight(
                binding.tvPlayGame,
                R.layout.layout_guide_kssh1,
                object : AbstractHighlightShape() {
                    override fun drawShape(
                        left: Float,
                        top: Float,
                        rectF: RectF,
                        marginInfo: GuideBuilder.MarginInfo
                    ) {
                        // Left margin is zeroed; bottom margin is the highlight's height plus
                        // dp10, e.g. a 120 px rect with dp10 resolving to 30 px gives 150.
                        marginInfo.leftMargin = 0f
                        // 按钮底部
                        marginInfo.bottomMargin =
                            rectF.height() + getDimensionFloat(R.dimen.dp10)
                    }
                },
                BlurEffect(
                    0f, 0f, 15f,
                    getDimensionFloat(R.dimen.dp38),
                    getDimensionFloat(R.dimen.dp38)
                )
            )
            guideBuilder.show()
            getAppCache().putBoolean("app_guide_order_success_auto_sh", false)
        }
    }

    // Same one-time pattern under its own cache flag, highlighting mwmmLayout; onGameInfoChanged
    // calls it when shfs is not 3.
    private fun showMwGuide() {
        val appCache = getAppCache()
        if (!appCache.getBoolean("app_guide_order_success_mw_sh", true)) return
        val guideBuilder = GuideBuilder(this)
        guideBuilder.setMaskColor(getColorValue(R.color.color_df_99000000))
        guideBuilder.setAutoDismiss(true)
        guideBuilder.runAfterLayout {
            guideBuilder.addHighlight(
                binding.accountInfo.mwmmLayout,
                R.layout.layout_guide_mwsh1,
                object : AbstractHighlightShape() {
                    override fun drawShape(
                        left: Float,
                        top: Float,
                        rectF: RectF,
                        marginInfo: GuideBuilder.MarginInfo
                    ) {
                        // Top margin puts the guide layout below the highlight's bottom edge by
                        // radius, e.g. top 400, height 100 and radius 12 give 512; right margin is
                        // dp20.
                        marginInfo.rightMargin = getDimensionFloat(R.dimen.dp20)
                        // 按钮底部
                        marginInfo.topMargin =
                            rectF.top + rectF.height() + radius
                    }
                },
                BlurEffect(
                    0f, 0f, 15f,
                    getDimensionFloat(R.dimen.dp10),
                    getDimensionFloat(R.dimen.dp10)
                )
            )
            guideBuilder.show()
            getAppCache().putBoolean("app_guide_order_success_mw_sh", false)
        }
    }

    // For shfs 3 the game is not started here: the detail screen opens with isAutoQuickStart set
    // and this screen finishes. Otherwise the game's package from gameInfoVO is launched through
    // the package manager.
    private fun launchGame() {
        val localOrderVO = this.orderVO
        if (localOrderVO == null) {
            showToast("订单信息异常，操作异常，请重新打开页面。")
            return
        }
        if (localOrderVO.shfs == 3) {
            val detailIntent = Intent(this, OrderDetailActivity::class.java)
            detailIntent.putExtra("orderId", localOrderVO.id)
            detailIntent.putExtra("isAutoQuickStart", true)
            startActivity(detailIntent)
            finish()
        } else {
            val intent: Intent?
            val pkgName = this.gameInfoVO?.game_package_info?.bao_name.textOrDefault()
            val activityName = ""
            // Any exception thrown by the lookup or by startActivity ends in the failure toast and
            // a stack trace; the screen stays open.
            try {
                intent = packageManager?.run {
                    val launchIntent =
                        getLaunchIntentForPackage(pkgName)
                    if (launchIntent != null) {
                        // Assigned rather than OR-ed, so these two flags replace whatever flags
                        // the launch intent came with.
                        launchIntent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        if (activityName.isNotEmpty()) {
                            launchIntent.setClassName(pkgName, activityName)
                        }
                    }
                    launchIntent
                }
                startActivity(intent)
            } catch (e: Exception) {
                showToast("启动游戏失败，或未检测到游戏")
                e.printStackTrace()
            }
        }
    }

    // Runs on each order delivery: stores the order, writes its fields into the account, time,
    // title and notice views, then reports to the view model. Missing text fields show the
    // textOrDefault result.
    private fun bindOrder(order: OrderVO?) {
        this.orderVO = order
        // 租号信息
        binding.accountInfo.account.text = order?.zh.textOrDefault()
        binding.accountInfo.password.text = order?.mm.textOrDefault()
        // 租号时间
        binding.accountTime.startTime.text =
            DateUtil.reformatDateString(order?.stimer.textOrDefault(), "HH:mm")
        binding.accountTime.startDate.text =
            DateUtil.reformatDateString(order?.stimer.textOrDefault(), "yyyy-MM-dd")
        binding.accountTime.endTime.text =
            DateUtil.reformatDateString(order?.etimer.textOrDefault(), "HH:mm")
        binding.accountTime.endDate.text =
            DateUtil.reformatDateString(order?.etimer.textOrDefault(), "yyyy-MM-dd")
        // orderTime divided by 3600 and followed by the hour unit, e.g. 7200 shows 2.
        binding.accountTime.accountTimeLong.text = "${order?.orderTime?.div(3600)}小时"
        // 额外租赁赠送
        val extraRentGive = order?.rentGiveList
        // Only the last rentGiveList entry is shown; a null or empty list hides the label.
        if (extraRentGive.isNullOrEmpty()) {
            binding.accountTime.rentGive.visibility = View.GONE
        } else {
            binding.accountTime.rentGive.visibility = View.VISIBLE
            binding.accountTime.rentGive.text = extraRentGive.last()
        }
        binding.accountInfo.accountLogo.loadImage(this, order?.imgurl, 8)
        // 游戏信息
        val spannedBuilder = SpanUtils()
        // yx equal to "android" or "ios" prefixes the matching platform icon and a space; any
        // other value shows pn alone.
        if (order?.yx == "android") {
            spannedBuilder.appendImage(R.drawable.icon_list_flag_android, ImageSpan.ALIGN_CENTER)
            spannedBuilder.append(" ")
        } else if (order?.yx == "ios") {
            spannedBuilder.appendImage(R.drawable.icon_list_flag_ios, ImageSpan.ALIGN_CENTER)
            spannedBuilder.append(" ")
        }

        spannedBuilder.append(order?.pn.textOrDefault())
        binding.accountInfo.accountTitle.text = spannedBuilder.create()
        // 游戏区服
        binding.accountInfo.accountTag.text =
            "${order?.zoneName.textOrDefault()}/${order?.gameServerName.textOrDefault()}"
        // 游戏昵称
        binding.accountInfo.roleName.text = "角色名：${order?.jsm.textOrDefault()}"
        // shfs 3 shows the unlock code and hides the password row, with its own label, colour and
        // notice text; any other value, including whatever intOrDefault gives for null, takes the
        // password branch.
        when (order?.shfs.intOrDefault()) {
            3 -> {
                // 密码
                binding.accountInfo.mwmmLayout.visibility = View.GONE
                // 解锁码
                binding.accountInfo.unlockCodeLayout.visibility = View.VISIBLE
                binding.accountInfo.alWay.text = "快速上号"
                binding.accountInfo.alWay.background = DrawableCreator.Builder()
                    .setCornersRadius(binding.accountInfo.alWay.context.getDimensionFloat(R.dimen.dp8))
                    .setSolidColor(getColorValue(R.color.color_df_965bf))
                    .build()
                binding.accountInfo.unlockCode.text = order?.unlockCode.textOrDefault()
                // 自动登录下号说明
                binding.alNotice.tvAlNotice1.text = "1.启动游戏前，请先将游戏内已登录的账号退出"
            }

            else -> {
                // 密码
                binding.accountInfo.mwmmLayout.visibility = View.VISIBLE
                // 解锁码
                binding.accountInfo.unlockCodeLayout.visibility = View.GONE
                binding.accountInfo.alWay.text = "明文密码"
                binding.accountInfo.alWay.background = DrawableCreator.Builder()
                    .setCornersRadius(binding.accountInfo.alWay.context.getDimensionFloat(R.dimen.dp8))
                    .setSolidColor(getColorValue(R.color.color_df_366cff))
                    .build()
                // 自动登录下号说明
                binding.alNotice.tvAlNotice1.text = "1.直接复制账号密码，前往游戏内登录"
            }
        }

        // Passes gameid, whether autoLogin equals 1, and id, then requests help images for gid and
        // actId.
        viewModel.checkAndUploadToolsLog(
            this, order?.gameid!!, order.autoLogin.intOrDefault() == 1, order.id!!
        )
        viewModel.requestShHelpImages(order.gid, order.actId)
    }

    // Observer target for orderLiveData; forwards each delivery unchanged to bindOrder.
    private fun onOrderChanged(order: OrderVO?) {
        bindOrder(order)
    }

    // The observer is attached before the fetch starts; initEvent calls this last, after the
    // game-info and guide observers are registered.
    private fun observeViewModel() {
        viewModel.orderLiveData.observe(this, this::onOrderChanged)
        viewModel.fetchOrderDetail(orderId)
    }

    // Shows the bottom bar in every case. The shfs check reads orderVO, so the result depends on
    // the order having been bound first: while orderVO is null the check is false and the password
    // guide runs. Null info only hides the launch button.
    private fun onGameInfoChanged(info: GameInfoVO?) {
        binding.llBottom.visibility = View.VISIBLE
        if (info != null) {
            this.gameInfoVO = info
            if (orderVO?.shfs == 3) {
                binding.tvPlayGame.visibility = View.VISIBLE
                // 显示快速上号教程
                showAutoSubmitGuide()
            } else {
                binding.tvPlayGame.visibility = View.GONE
                // 显示账号密码上号教程
                showMwGuide()
            }
        } else {
            binding.tvPlayGame.visibility = View.GONE
        }
    }

    // Opens the guide dialog automatically whenever a guide with non-empty guideWords arrives;
    // empty words only store the guide. The words are parsed as HTML, and the right button is
    // hidden when imgs is null or empty.
    private fun onGuideChanged(guide: FlGuide?) {
        flGuide = guide
        val guideWords = guide?.guideWords.textOrDefault()
        if (guideWords.isNotEmpty()) {
            val commonTipBtn2DialogFragment =
                CommonTipBtn2Dialog.create()
            commonTipBtn2DialogFragment.setTitle("上号引导")
            commonTipBtn2DialogFragment.setSpannedContent(Html.fromHtml(guideWords))
            commonTipBtn2DialogFragment.setHideButtons(hideRight = guide?.imgs.isNullOrEmpty())
            commonTipBtn2DialogFragment.setLeftButton("取消") { it.dismissWithoutStateLoss() }
            commonTipBtn2DialogFragment.setRightButton("上号教程") {
                it.dismissWithoutStateLoss()
                flGuide?.let { it ->
                    if (it.imgs != null) {
                        // Type 1 preloads each URL into Glide's disk cache as source data, then
                        // opens the image dialog; type 3 opens the video dialog with the same
                        // list; other types only dismiss.
                        if (it.type.intOrDefault() == 1) {
                            // 预加载教程图片
                            it.imgs!!.forEach { url ->
                                Glide.with(this).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .preload()
                            }
                            val imgGuideDialog =
                                FlImageGuideDialog.create(it.imgs!!)
                            imgGuideDialog.showDialog(supportFragmentManager)
                        }
                        if (it.type.intOrDefault() == 3) {
                            val videoGuideDialog =
                                FlVideoGuideDialog.newInstance(it.imgs!!)
                            videoGuideDialog.showDialog(supportFragmentManager)
                        }
                    }
                }
            }
            commonTipBtn2DialogFragment.showDialog(supportFragmentManager)
        }
    }

    // Finishes on every bus event, whatever value it carries.
    private fun onAutoLoginClosed(close: Boolean?) {
        finish()
    }

    // Title bar left finishes the screen; right opens customer service.
    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
        binding.titleBar.setOnRightClickListener {
            startActivity(Intent(this@OrderSuccessActivity, CustomerServiceActivity::class.java))
        }
        // 自动登录通知关闭时退出页面
        LiveEventBus.get("auto_login_notification_close", Boolean::class.java)
            .observe(this, this::onAutoLoginClosed)

        viewModel.gameInfoLiveData.observe(this, this::onGameInfoChanged)
        viewModel.guideLiveData.observe(this, this::onGuideChanged)

        observeViewModel()
    }

    // Hides the bottom bar until game info arrives and builds a two-line title;
    // setSingleLine(false) lets the newline render as a second line.
    override fun initView() {
        binding.titleBar.applyStatusBarTopPadding(this)
        hideContent()
        val baseTitle = if (successTitle.isEmpty()) "下单成功" else successTitle
        // 头部描述
        val titleContent = SpanUtils().apply {
            append("$baseTitle\n")
            append("请下方按流程进行上号")
            setFontSize(12, true)
            setForegroundColor(getColorValue(R.color.color_99ffffff))
        }.create()
        binding.titleBar.leftView?.setSingleLine(false)
        binding.titleBar.setLeftTextSize(dpToPx(17f))
        binding.titleBar.setLeftText(titleContent)
    }

    // The same screen name is passed for both tracker arguments.
    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO =
        ScreenAutoTrackerVO("租号玩-下单成功", "租号玩-下单成功")

    override fun applyStatusBar(statusBarTrans: Boolean, darkStatusIcon: Boolean, color: Int) {
        // The first two arguments are always true and false, whatever the caller passes. The top
        // inset comes from applyStatusBarTopPadding in initView.
        super.applyStatusBar(true, false, color)
    }

    /**
     * 内容隐藏。
     */
    private fun hideContent() {
        binding.llBottom.visibility = View.GONE
    }

    // Delegates to LazyClickListener's default onClick, then reports the click to ThinkingData
    // auto-tracking with an empty string.
    override fun onClick(v: View?) {
        super<LazyClickListener>.onClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    // Each copy case puts the text the view currently shows on the clipboard under the label
    // "zhw", so it copies what bindOrder wrote, including the textOrDefault value when a field was
    // missing.
    override fun onLazyClick(v: View?) {
        when (v?.id) {
            // 复制账号
            R.id.tv_account_copy -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("zhw", binding.accountInfo.account.text)
                clipboard.setPrimaryClip(clip)
                showToast("复制成功")
            }
            // 复制密码
            R.id.tv_password_copy -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("zhw", binding.accountInfo.password.text)
                clipboard.setPrimaryClip(clip)
                showToast("复制成功")
            }

            // 复制解绑码
            R.id.tv_unlock_copy -> {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("zhw", binding.accountInfo.unlockCode.text)
                clipboard.setPrimaryClip(clip)
                showToast("复制成功")
            }
            // 启动游戏
            R.id.tv_play_game -> {
                launchGame()
            }
            // 上号引导
            R.id.tv_al_guide -> {
                // Builds the same dialog as onGuideChanged, but without image preloading; when
                // guideWords is empty it shows a toast instead.
                val guideWords = flGuide?.guideWords.textOrDefault()
                if (guideWords.isNotEmpty()) {
                    val commonTipBtn2DialogFragment =
                        CommonTipBtn2Dialog.create()
                    commonTipBtn2DialogFragment.setTitle("上号引导")
                    commonTipBtn2DialogFragment.setSpannedContent(
                        Html.fromHtml(guideWords)
                    )
                    commonTipBtn2DialogFragment.setHideButtons(hideRight = flGuide?.imgs.isNullOrEmpty())
                    commonTipBtn2DialogFragment.setLeftButton("取消") {
                        it.dismissWithoutStateLoss()
                    }
                    commonTipBtn2DialogFragment.setRightButton("上号教程") {
                        it.dismissWithoutStateLoss()
                        flGuide?.let {
                            if (it.imgs != null) {
                                if (it.type.intOrDefault() == 1) {
                                    val imgGuideDialog =
                                        FlImageGuideDialog.create(it.imgs!!)
                                    imgGuideDialog.showDialog(supportFragmentManager)
                                }
                                if (it.type.intOrDefault() == 3) {
                                    val videoGuideDialog =
                                        FlVideoGuideDialog.newInstance(it.imgs!!)
                                    videoGuideDialog.showDialog(supportFragmentManager)
                                }
                            }
                        }
                    }
                    commonTipBtn2DialogFragment.showDialog(supportFragmentManager)
                } else {
                    showToast("当前游戏暂没有上号引导")
                }
            }
            // 查看订单详情
            R.id.tv_order_detail_both -> {
                // Opens the detail screen without isAutoQuickStart, unlike launchGame's shfs 3
                // path, and finishes this screen.
                val localOrderVO = this.orderVO
                if (localOrderVO == null) {
                    showToast("订单信息异常，操作异常，请重新打开页面。")
                    return
                }
                val detailIntent = Intent(this, OrderDetailActivity::class.java)
                detailIntent.putExtra("orderId", localOrderVO.id)
                startActivity(detailIntent)
                finish()
            }

            R.id.tv_al_notice3 -> {
                // Opens a help page under Api.baseUrl in WebActivity with its own title.
                WebActivity.start(
                    this,
                    Api.baseUrl + "/m/help/zkxt/info?id=6&detid=92",
                    "帮助与投诉"
                )
            }
        }
    }
}
