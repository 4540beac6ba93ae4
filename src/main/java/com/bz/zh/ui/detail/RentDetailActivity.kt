/*
 * Shows the detail page for one rental account listing that arrives as a serialized intent extra.
 * Reading the listing binds the rent button, coupon line, free-play tag, collect state and review
 * summary. The view model adds the collect state and the account description; the description
 * fills the image banner and the equipment fragment and is kept for sharing. Event-bus observers
 * react to order outcomes, and clicks send the user to the order dialog, to login or to customer
 * service. The listing object is shared state, because collect changes write its isCollect back so
 * the next toggle sends the right current state.
 */
package com.bz.zh.ui.detail

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import cn.thinkingdata.android.ThinkingDataIgnoreTrackAppViewScreen
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityRentDetailBinding
import com.bz.zh.event.OrderFailedEvent
import com.bz.zh.event.OrderLimitEvent
import com.bz.zh.extension.AdPopupDispatcher
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.GlideImageBrowserLoader
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.parseDoubleOrDefault
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.extension.showToast
import com.bz.zh.ui.order.OrderFailDialog
import com.bz.zh.ui.order.OrderLimitHintDialog
import com.bz.zh.ui.order.PlaceOrderDialogActivity
import com.bz.zh.ui.detail.view.RentAppraiseWidget
import com.bz.zh.ui.share.RentShareDialog
import com.bz.zh.ui.web.CustomerServiceActivity
import com.velraria.util.StringUtil
import com.bz.zh.vo.AccountDescVO
import com.bz.zh.vo.FreePlayVO
import com.bz.zh.vo.RenterDetailVO
import com.bz.zh.vo.ScreenAutoTrackerVO
import com.bz.zh.widget.banner.ImageTitleNumAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.youth.banner.indicator.RectangleIndicator

@ThinkingDataIgnoreTrackAppViewScreen
class RentDetailActivity : BaseAppCompatActivity<ActivityRentDetailBinding>(ActivityRentDetailBinding::inflate),
    LazyClickListener {

    /**
     * Read once and shared by every method; it is null only when the extra is absent, and its
     * isCollect field is mutated in place by updateCollectState.
     */
    private val renterDetailVO: RenterDetailVO? by lazy {
        intent.getSerializableExtra("renterDetailVO") as RenterDetailVO?
    }
    /**
     * These launch arguments are not used for display and are forwarded unchanged to
     * PlaceOrderDialogActivity.
     */
    private val diamondId: Int by activityIntArg("diamondId")
    private val fromDoubleZone: Int by activityIntArg("from_double_zone")
    private val freeTicketHour: Int by activityIntArg("free_ticket_hour")
    /**
     * The same value goes to click tracking, to the screen tracker's pool_id and to the order
     * screen.
     */
    private val hifoTrack: String by activityStringArg("_HIFO_TRK_")
    private val isRecommend: Int by activityIntArg("is_recommend")

    /**
     * Stays null until the view model emits a description, so the share dialog may receive null if
     * opened earlier.
     */
    private var accountDesc: AccountDescVO? = null
    /**
     * Starts empty and is replaced only when the free-play status is 3; it is never reset, and it
     * is sent only by the free-play click.
     */
    private var freePlayId: String? = ""

    private val viewModel: RentDetailVM by viewModels()

    override val isSlideBackEnabled: Boolean
        get() = false

    /**
     * Every listing property goes through a null-safe default, so a missing listing still yields a
     * full map; tags are rejoined, e.g. "a|b" becomes "a,b", and is_recommend is true only when
     * the flag equals 1.
     */
    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO =
        ScreenAutoTrackerVO(
            "租号玩-货架详情",
            "租号玩-货架详情",
            hashMapOf(
                "hao_id" to stringOrDefault(renterDetailVO?.id),
                "huser_id" to stringOrDefault(renterDetailVO?.hzUserid),
                "game_type" to "手游",
                "game_id" to stringOrDefault(renterDetailVO?.gid),
                "game_name" to stringOrDefault(renterDetailVO?.gameName),
                "hao_status" to stringOrDefault(renterDetailVO?.haoZtMap),
                "is_recommend" to (isRecommend == 1),
                "pool_id" to StringUtil.getHaoPoolFromBase64(hifoTrack),
                "hot_rank" to intOrDefault(renterDetailVO?.cRank),
                "pmoney" to doubleOrDefault(renterDetailVO?.pmoney),
                "pn" to stringOrDefault(renterDetailVO?.pn),
                "tags" to stringOrDefault(renterDetailVO?.accountTag).replace("|", ","),
            )
        )

    override fun applyStatusBar(
        isDarkNavigation: Boolean,
        isDarkStatus: Boolean,
        statusBarColor: Int
    ) {
        // Ignores the caller's two flags and always passes false and true, keeping only the given
        // status bar colour.
        super.applyStatusBar(false, true, statusBarColor)
    }

    override fun initEvent() {
        // A successful order closes this page.
        LiveEventBus.get("order_success_in_rent_detail", Boolean::class.java).observe(this) {
            finish()
        }
        LiveEventBus.get("order_failed_in_rent_detail", OrderFailedEvent::class.java).observe(this) {
            // The isFinishing check stops a dialog from being shown while the activity is closing.
            if (!isFinishing) {
                OrderFailDialog.newInstance(it).showDialog(supportFragmentManager)
            }
        }
        LiveEventBus.get("order_failed_limit_in_rent_detail", OrderLimitEvent::class.java).observe(this) {
            if (!isFinishing) {
                OrderLimitHintDialog.newInstance(it?.errorCode!!, it.errorMsg!!).showDialog(supportFragmentManager)
            }
        }
        AdPopupDispatcher.registerPopupObservers(this, "rent_detail_page")

        binding.titleBar.apply {
            setOnLeftClickListener { finish() }
            // Share tracking is sent before the share data is built from whatever account
            // description is current.
            setOnRightClickListener {
                viewModel.trackClick("share_goods", renterDetailVO, hifoTrack, isRecommend, "分享货架")
                RentShareDialog.createInstance(viewModel.createShareVO(accountDesc, renterDetailVO))
                    .showDialog(supportFragmentManager)
            }
        }
        // Emissions update the label and icon and also write isCollect back onto the listing.
        viewModel.collectState.observe(this) {
            updateCollectState(it)
        }
        // Each emission stores the description, rebuilds the banner and replaces the equipment
        // fragment; commitAllowingStateLoss avoids the exception a plain commit throws after the
        // state has been saved.
        viewModel.accountDesc.observe(this) { accountDescVO ->
            accountDesc = accountDescVO
            initBanner(accountDescVO)
            // The equipment section reads the description from its "data" argument.
            supportFragmentManager.beginTransaction().replace(R.id.fcv_rent_detail_equip,
                RentDetailAccountEquipInfoFragment().apply { arguments = bundleOf("data" to accountDescVO) }).commitAllowingStateLoss()
        }
    }

    override fun initView() {
        binding.titleBar.setTitle("账号详情")
        // With a listing, the view model is set up before the page is bound and tracked; without
        // one, a toast is shown and the page closes.
        renterDetailVO?.let { detail ->
            viewModel.setup(detail, hifoTrack, isRecommend)
            bindRentState(detail)
            updateCollectState(detail.isCollect == 1)
            // The review summary opens all reviews of the account.
            findViewById<RentAppraiseWidget>(R.id.rentAppraiseWigdet).run {
                setAppraiseTagData(detail.markTagList)
                // A null review list is replaced with an empty one.
                setAppraiseData(true, detail.appraiseList ?: arrayListOf<Any>())
                setOnAppraiseListener(object : RentAppraiseWidget.OnAppraiseListener {
                    override fun onAppraiseClick() {
                        startActivity(Intent(this@RentDetailActivity, AppraiseDetailActivity::class.java)
                            .putExtra("renterDetailVO", detail).putExtra("rentId", detail.id))
                    }

                    override fun onSortChanged(isNewest: Boolean) {}

                    override fun loadAppraises(isRefresh: Boolean) {}
                })
            }
            AnalyticsTracker.trackScreen(this)
        } ?: run {
            showToast("数据异常，稍后再试！")
            finish()
        }
    }

    override fun onClick(v: View?) {
        super<LazyClickListener>.onClick(v)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onDestroy() {
        binding.banner.destroy()
        super.onDestroy()
    }

    /**
     * Dispatches on the clicked view id, and ids not listed are ignored.
     */
    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.lav_collect -> {
                // A logged-out user gets a toast and the login page, and the early return skips
                // both the toggle and its tracking.
                if (!isUserLoggedIn()) {
                    showToast("请登录后进行收藏操作")
                    goLogin("rent_detail_page")
                    return
                }
                // The current state is passed so the view model knows which way to switch; the
                // price goes as text, e.g. 2.5 becomes "2.5".
                viewModel.collectSwitch(
                    renterDetailVO?.isCollect == 1,
                    renterDetailVO?.id,
                    doubleOrDefault(renterDetailVO?.pmoney).toString()
                )
                viewModel.trackClick("collect_hao", renterDetailVO, hifoTrack, isRecommend, "收藏货架")
            }

            // Unlike rent-now, this click sends freePlayId instead of free_ticket_hour and plays
            // the popup transition.
            R.id.tv_rent_free_play -> {
                if (isUserLoggedIn()) {
                    startActivity(
                        Intent(this, PlaceOrderDialogActivity::class.java).apply {
                            putExtra("renterDetailVO", renterDetailVO)
                            putExtra("pageFrom", "rent_detail_page")
                            putExtra("diamondId", diamondId)
                            putExtra("freePlayId", freePlayId)
                            putExtra("from_double_zone", fromDoubleZone)
                            putExtra("_HIFO_TRK_", hifoTrack)
                        }
                    )
                    overridePendingTransition(R.anim.anim_popup_in, R.anim.anim_popup_out)
                } else {
                    goLogin("rent_detail_page")
                }
            }

            R.id.ll_rent_now -> {
                if (isUserLoggedIn()) {
                    startActivity(
                        Intent(this, PlaceOrderDialogActivity::class.java).apply {
                            putExtra("renterDetailVO", renterDetailVO)
                            putExtra("pageFrom", "rent_detail_page")
                            putExtra("diamondId", diamondId)
                            putExtra("from_double_zone", fromDoubleZone)
                            putExtra("free_ticket_hour", freeTicketHour)
                            putExtra("_HIFO_TRK_", hifoTrack)
                        }
                    )
                } else {
                    goLogin("rent_detail_page")
                }
            }

            R.id.ll_bottom_cs -> {
                // Tracking runs before the login check, so logged-out taps are counted too, and
                // login opens without a page key.
                viewModel.trackClick("click_in_hao_detail", renterDetailVO, hifoTrack, isRecommend, "客服")
                if (isUserLoggedIn()) {
                    startActivity(Intent(this, CustomerServiceActivity::class.java))
                } else {
                    goLogin()
                }
            }
        }
    }

    private fun bindRentState(renterDetailVO: RenterDetailVO?) {
        // The -1 default hides the line when the price is missing or unparsable, while 0 is still
        // shown; e.g. "3.5" is displayed as ¥3.5 per hour.
        val couponPrice = parseDoubleOrDefault(renterDetailVO?.couponPrice, -1.0)
        if (couponPrice >= 0.0) {
            binding.tvCouponPrice.visibility = View.VISIBLE
            binding.tvCouponPrice.text = "预估券后¥${couponPrice}/时"
        } else {
            binding.tvCouponPrice.visibility = View.GONE
        }

        when {
            // Branches are tried in order and the first match wins, so a gameXdzt of 0 disables
            // renting whatever the other fields say.
            renterDetailVO?.gameXdzt == 0 -> {
                setRentButtonEnabled(false)
                binding.tvRentNow.text = "维护中"
            }

            // Applies only when a baseline is set, e.g. rentBaseline 5 with buyerRentC 3 disables
            // the button, while a baseline of 0 skips the check.
            intOrDefault(renterDetailVO?.rentBaseline) > 0 &&
                    intOrDefault(renterDetailVO?.buyerRentC) < intOrDefault(renterDetailVO?.rentBaseline) -> {
                setRentButtonEnabled(false)
                binding.tvRentNow.text = "不满足租号限制"
            }

            renterDetailVO?.zt == 0 -> {
                setRentButtonEnabled(true)
                binding.tvRentNow.text = "立即租用"
                // A positive free-ticket hour count overrides the label and hides the coupon line
                // even if it was shown above.
                if (freeTicketHour > 0) {
                    binding.tvRentNow.text = "0元秒杀"
                    binding.tvCouponPrice.visibility = View.GONE
                }
            }

            renterDetailVO?.zt == 1 -> {
                // Booking is allowed only when both bespeak flags are 1 and categoryid is not 1;
                // otherwise the button is disabled.
                if (renterDetailVO.bespeakAllow == 1 &&
                    renterDetailVO.bespeak_allow == 1 &&
                    renterDetailVO.categoryid != 1
                ) {
                    setRentButtonEnabled(true)
                    binding.tvRentNow.text = "立即预约"
                } else {
                    setRentButtonEnabled(false)
                    binding.tvRentNow.text = "出租中"
                }
            }

            else -> setRentButtonEnabled(false)
        }

        // Runs after the button state, so setRentButtonEnabled has already set the tag's alpha and
        // enabled state, and this call decides only its visibility.
        updateFreePlayTag(renterDetailVO?.freePlayVO)

        // The return-red-packet values are read but nothing is shown for them
        renterDetailVO?.actReturnHb?.let { redPackageHint ->
            val order = intOrDefault(redPackageHint.order)
            val couponCode = stringOrDefault(redPackageHint.c)
            val giftName = stringOrDefault(redPackageHint.g)
            if (order > 0 && couponCode.isNotEmpty() && giftName.isEmpty()) {
            }
        }
    }

    private fun initBanner(vo: AccountDescVO?) {
        // Only non-null jkx_pic values are kept, in list order, so a null description or picture
        // list gives an empty banner.
        val imgArr = arrayListOf<String>()
        vo?.accountPicList?.forEach { model ->
            model.jkx_pic?.let { imgArr.add(it) }
        }
        val bannerAdapter = ImageTitleNumAdapter(this, imgArr)
        binding.banner.setAdapter(bannerAdapter)
        binding.banner.setIndicator(RectangleIndicator(this))
        // A tap opens a full-screen portrait browser over the same list, starting at the tapped
        // position.
        binding.banner.setOnBannerListener { _, position ->
            val browser = MNImageBrowser.with(this)
            browser.setImageEngine(GlideImageBrowserLoader())
            browser.setImageList(imgArr)
            browser.setCurrentPosition(position)
            browser.setFullScreenMode(true)
            browser.setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
            browser.setOpenPullDownGestureEffect(true)
            browser.setCustomProgressViewLayoutID(R.layout.layout_image_preview_progress)
            browser.show(binding.banner)
        }
    }

    private fun updateCollectState(isCollect: Boolean) {
        if (isCollect) {
            binding.tvCollect.text = "已收藏"
            binding.ivCollect.setImageResource(R.mipmap.rent_detail_collection_select)
            // Writes the state back to the shared listing, so the next collect click passes the
            // new value to collectSwitch.
            renterDetailVO?.isCollect = 1
        } else {
            binding.tvCollect.text = "收藏"
            binding.ivCollect.setImageResource(R.mipmap.rent_detail_collection_normal)
            renterDetailVO?.isCollect = 0
        }
    }

    private fun updateFreePlayTag(freePlayVO: FreePlayVO?) {
        // The tag is shown only when the status is exactly 3; isReg 1 selects the first label, and
        // any other value selects the second.
        if (freePlayVO != null && freePlayVO.freePlayStutus > 0) {
            if (freePlayVO.freePlayStutus == 3) {
                binding.tvRentFreePlay.visibility = View.VISIBLE
                freePlayId = freePlayVO.freePlayId
                binding.tvRentFreePlay.text = if (freePlayVO.isReg == 1) "新人免单" else "免费玩"
            } else {
                binding.tvRentFreePlay.visibility = View.GONE
            }
        } else {
            binding.tvRentFreePlay.visibility = View.GONE
        }
    }

    /**
     * The free-play tag follows rent availability: it is dimmed to half alpha and disabled
     * together with the rent button, and restored when the button is enabled.
     */
    private fun setRentButtonEnabled(enable: Boolean) {
        if (enable) {
            binding.llRentNow.isEnabled = true
            binding.llRentNow.background = roundedGradientDrawable()
            binding.tvRentNow.setTextColor(getColorValue(R.color.color_df_white))
            binding.tvCouponPrice.setTextColor(getColorValue(R.color.color_df_white))
            binding.tvRentFreePlay.alpha = 1f
            binding.tvRentFreePlay.isEnabled = true
        } else {
            binding.llRentNow.isEnabled = false
            binding.llRentNow.background = roundedDisabledDrawable()
            binding.tvRentNow.setTextColor(getColorValue(R.color.color_df_gray_disable_text))
            binding.tvCouponPrice.setTextColor(getColorValue(R.color.color_df_gray_disable_text))
            binding.tvRentFreePlay.alpha = 0.5f
            binding.tvRentFreePlay.isEnabled = false
        }
    }
}
