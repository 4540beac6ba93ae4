/*
 * Renders the order panel for a rental listing and computes the amount the user will pay. It reads
 * the listing from the activity-scoped orderVm and records the chosen hours, deposit, red packet
 * and set meal into orderVm.localControlRenterVO, which later steps of the order flow read. The
 * price path runs from setRentHours and calculateTotalPrice (hours times unit price minus channel
 * discount) through updateRedPacketInfo (red packet deduction, deposit, set meal). The result
 * lands in the ticker text, and the rent button parses that text back as the amount. Activity
 * results from liveness or face verification resume ordering through placeOrderStep3, and the
 * overlay settings result reopens the vbox step.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.App
import com.bz.zh.R
import com.bz.zh.adapter.OrderRentGiveTagAdapter
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentPlaceOrderBinding
import com.bz.zh.extension.doubleOrZero
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.intOrZero
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.openAppDetailSettings
import com.bz.zh.extension.orFalse
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrEmpty
import com.bz.zh.extension.userCache
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.ui.personinfo.LivenessActivity
import com.bz.zh.ui.web.WebActivity
import com.velraria.util.DateUtil
import com.velraria.util.PermissionHelper2
import com.velraria.util.SpanUtils
import com.bz.zh.vo.FaceVerifyVO
import com.bz.zh.vo.OrderLimitVO
import com.bz.zh.vo.RentGiveVO
import com.bz.zh.vo.RenterDetailVO
import com.bz.zh.vo.RenterHongBaoVO
import com.bz.zh.widget.recyclerview.HorizontalSpaceDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.robinhood.ticker.TickerUtils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch

/**
 * 下单弹窗 Fragment
 */
class PlaceOrderFragment : BaseFragment<FragmentPlaceOrderBinding>(FragmentPlaceOrderBinding::inflate) {
    /**
     * Scoped to the host activity, so the fragment and PlaceOrderDialogActivity work on the same
     * order state and the same localControlRenterVO.
     */
    val orderVm: PlaceOrderNewVM by activityViewModels()
    /**
     * Scoped to this fragment and used only for the per-game order limit check.
     */
    private val complaintVm: OrderComplaintLimitVM by viewModels()

    /**
     * 活体认证结果
     */
    private val verifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Launchers are registered as field initializers because the Activity Result API requires
        // registration before the fragment reaches STARTED. Registering later, for example in a
        // click handler, throws.
        onVerifyResultContinue(it)
    }

    /**
     * 人脸识别结果
     */
    private val faceVerifyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The face verification result follows the same continue-on-1001 rule as the liveness
        // launcher.
        onFaceResultContinue(it)
    }

    /**
     * 悬浮窗权限设置返回
     */
    private val detailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAuthResult(result)
        }

    /**
     * Receives a grant map for the storage permissions requested in requestPermissions.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionResult(result)
        }

    /**
     * 红包选择结果
     */
    private val redPacketLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onRedPacketSelected(result)
        }

    /**
     * The order of work here matters. The view binds the listing, chooses between the free path
     * and the priced path, starts the red packet fetch, and only then hooks up the limit check and
     * the promotion banner.
     */
    override fun initView() {
        // Giving the ticker a digit character list lets amount changes animate digit by digit.
        binding.itemFactMoneyView.setCharacterLists(TickerUtils.provideNumberList())
        val layoutManager = FlexboxLayoutManager(hostContext)
        // Gift tags wrap and align to the end edge of the row.
        layoutManager.justifyContent = JustifyContent.FLEX_END
        binding.recyclerViewRentGive.layoutManager = layoutManager
        // 数据绑定
        val renterDetailVO = orderVm.renterDetailVO
        // This runs before setRentHours because it sorts haoRentGiveList and sets rentYaJinMoney,
        // and both values are read when hours are applied.
        bindRenterDetail(renterDetailVO)

        // The free path skips hour selection and red packets entirely. No hongBaoResult observer
        // is added, and the ticker shows 0.00, which the rent button later parses as the amount.
        if (orderVm.hasFreePlay() || orderVm.hasFreeTicket()) {
            // 免费结算（有免费时或有0元秒杀券）
            binding.llNormalHourRent.visibility = View.GONE
            binding.tvLayoutRentH.give.visibility = View.GONE
            binding.itemEmpty.visibility = View.VISIBLE
            binding.itemFactMoneyView.text = "0.00"
            if (orderVm.hasFreeTicket()) {
                // Only the free-ticket case relabels the rent button. A free play without a ticket
                // keeps the default label.
                binding.tvRent.text = "0元秒杀"
            }
        } else {
            // 正常流程
            binding.llNormalHourRent.visibility = View.VISIBLE
            binding.itemEmpty.visibility = View.GONE
            // Starts at one hour, and setRentHours raises it to the listing minimum. With a
            // minimum of 3 the view opens at 3 hours.
            setRentHours(1)
            // 观察红包数据
            orderVm.hongBaoResult.observe(viewLifecycleOwner, ::onRedPacketPairChanged)
            // 拿红包
            orderVm.fetchRedPacket()
        }

        // 检测当前账号是否限制下单
        complaintVm.fetchLimitByGame(renterDetailVO.gid).observe(viewLifecycleOwner, ::onOrderLimitResponse)
        // 最近下单人数
        val random = (130000 + Math.random() * 40000).toInt()
        // The user count is drawn uniformly from 130000 up to but not including 170000, so it
        // changes every time the view is created.
        binding.orderSetMealLayout.buyNum.text = "当前套餐今日已有${random}人使用，人均节省${orderVm.randomDecimal(7f, 2f, 1)}元"
        // 下单返红包活动
        renterDetailVO.actReturnHb?.run {
            // The promotion line shows only when order is positive and both other fields are
            // non-empty. Otherwise, and when actReturnHb is null, it stays hidden.
            val order = intOrZero(this.order)
            val couponCode = stringOrEmpty(this.c)
            val giftName = stringOrEmpty(this.g)
            if (order > 0 && couponCode.isNotEmpty() && giftName.isNotEmpty()) {
                binding.tvGiveRent.visibility = View.VISIBLE
                binding.tvGiveRent.text = "下单满${order}元送${giftName}元"
            } else {
                binding.tvGiveRent.visibility = View.GONE
            }
        } ?: run {
            binding.tvGiveRent.visibility = View.GONE
        }
        // 请求检查账号是否异常接口
        orderVm.checkRentAccountHealth()
    }

    /**
     * Wires the hour steppers, the rent button, verification and permission observers, and the set
     * meal and red packet taps.
     */
    override fun initEvent() {
        // 减号
        binding.tvLayoutRentH.orderMImage.setOnClickListener(::onMinusHoursClick)
        // 加号
        binding.tvLayoutRentH.orderAImage.setOnClickListener(::onPlusHoursClick)
        // 马上租
        binding.llRent.clickWithTrigger {
            // 快速下单流程
            val renterDetailVO = orderVm.renterDetailVO
            // vbox 货架先检查游戏资源，再继续租用
            orderVm.checkVboxTypeWithRent(requireActivity(), renterDetailVO) {
                // When this listing field equals "ios", a confirmation dialog must be accepted
                // before the order starts. Any other value, including null (read as empty),
                // proceeds straight away.
                if (stringOrEmpty(renterDetailVO.yx) == "ios") {
                    val dialog = CommonTipBtn2Dialog.create()
                    dialog.setContent("该账号为苹果系统账号，与您的手机系统不符，租用错误系统的账号将导致无法正常游戏。\r\n是否继续租用?")
                    dialog.setLeftButton("继续租用") {
                        it.dismissWithoutStateLoss()
                        // 记录 - 播报中的红包不再生效
                        App.instance.isBreakSendRandomRP = true
                        // The amount is parsed from the ticker text, so the displayed value is the
                        // one submitted. The view always writes it as a two-decimal string, which
                        // keeps BigDecimal parsing valid.
                        orderVm.startPlaceOrderFlow(
                            activity = requireActivity() as PlaceOrderDialogActivity,
                            factMoney = BigDecimal(binding.itemFactMoneyView.text.toString()).toDouble()
                        )
                    }
                    // Cancel only dismisses the dialog. Nothing is recorded and no order starts.
                    dialog.setRightButton("取消") { it.dismissWithoutStateLoss() }
                    dialog.showDialog(childFragmentManager)
                } else {
                    // 记录 - 播报中的红包不再生效
                    App.instance.isBreakSendRandomRP = true
                    orderVm.startPlaceOrderFlow(
                        activity = requireActivity() as PlaceOrderDialogActivity,
                        factMoney = BigDecimal(binding.itemFactMoneyView.text.toString()).toDouble()
                    )
                }
            }
        }
        // 认证
        orderVm.verifyId.observe(viewLifecycleOwner) { verifyId ->
            launchLiveness(verifyId)
        }
        // Each verification request from the view model opens LivenessActivity. Its result comes
        // back through faceVerifyLauncher.
        orderVm.faceVerify.observe(viewLifecycleOwner) { data ->
            launchFaceVerify(data)
        }

        // 协议
        binding.itemAgreementView.setOnClickListener(::onProtocolClick)
        // 红包区域点击
        binding.orderRpLayout.root.setOnClickListener(::onRedPacketClick)
        // 套餐区域点击
        binding.orderSetMealLayout.selectLayout.setOnClickListener(::onSetMealToggleClick)
        // Every check change, whether from the checkbox, the toggle row or the set meal dialog
        // confirm, saves the selection and refetches red packets so prices are recomputed.
        binding.orderSetMealLayout.select.setOnCheckedChangeListener(::onSetMealChecked)
        // 查看套餐详情
        binding.orderSetMealLayout.root.setOnClickListener(::onSetMealDetailClick)
        // 需要权限
        orderVm.loading.observe(viewLifecycleOwner, ::onFloatPermissionChanged)
        // The emitted value is ignored. Any emission of needLogin launches the storage permission
        // request.
        orderVm.needLogin.observe(viewLifecycleOwner, ::requestPermissions,)
    }

    /**
     * Stops the red packet countdown before the base class handles view teardown, so the timer
     * does not outlive the panel.
     */
    override fun onDestroyView() {
        binding.orderRpLayout.countDown.cancelCountdown()
        super.onDestroyView()
    }

    /**
     * Opens the platform service agreement page, then records the click for tracking.
     */
    private fun onProtocolClick(view: View) {
        WebActivity.start(hostContext, hostContext.getString(R.string.platform_server_protocol))
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The user's real name comes from the user cache, defaulting to an empty string. verifyId may
     * be null and is passed as is.
     */
    private fun launchLiveness(verifyId: String?) {
        verifyLauncher.launch(
            Intent(hostContext, LivenessActivity::class.java).apply {
                putExtra("verify_id", verifyId)
                putExtra("userName", userCache.getString("user_real_name", ""))
            }
        )
    }

    /**
     * Opens the same activity as launchLiveness but takes the name from the response and adds a
     * type extra of 4.
     */
    private fun launchFaceVerify(data: FaceVerifyVO) {
        faceVerifyLauncher.launch(
            Intent(hostContext, LivenessActivity::class.java).apply {
                putExtra("verify_id", data.verifyId)
                putExtra("userName", data.rname ?: "")
                putExtra("type", 4)
            }
        )
    }

    /**
     * 悬浮窗权限设置返回后，已授权则继续下单
     */
    private fun onAuthResult(result: ActivityResult?) {
        // If the user returns without granting the overlay permission, nothing happens and the
        // order stays paused.
        if (!PermissionHelper2.instance.checkOverlayPermission(hostContext)) {
            return
        }
        // With the permission granted, the order resumes at the vbox step for the current listing.
        orderVm.openVbox15(requireActivity(), orderVm.renterDetailVO)
    }

    /**
     * 人脸识别结果
     */
    private fun onFaceResultContinue(result: ActivityResult?) {
        // Only result code 1001 resumes ordering. Any other code, including a cancelled activity,
        // leaves the order unplaced.
        if (result?.resultCode == 1001) {
            // 人脸识别成功后继续下单
            continuePlaceOrder()
        }
    }

    /**
     * 活体认证结果
     */
    private fun onVerifyResultContinue(result: ActivityResult?) {
        if (result?.resultCode == 1001) {
            // Same rule as face verification: ordering resumes only on result code 1001.
            continuePlaceOrder()
        }
    }

    /**
     * Shows the loading state around the suspending placeOrderStep3 call. The coroutine runs in
     * the fragment's lifecycleScope, so it is cancelled when the fragment is destroyed.
     */
    private fun continuePlaceOrder() {
        lifecycleScope.launch {
            loadingState.value = true
            orderVm.placeOrderStep3(requireActivity() as PlaceOrderDialogActivity)
            loadingState.value = false
        }
    }

    /**
     * The arrow being visible serves as the "red packets usable" flag. updateRedPacketInfo shows
     * it only when canUserHb is true, and other paths hide it.
     */
    private fun onRedPacketClick(view: View) {
        if (binding.orderRpLayout.arrow.visibility == View.VISIBLE) {
            // 所选时长的商品价格
            val defaultMoney = doubleOrZero(orderVm.renterDetailVO.pmoney) * orderVm.localControlRenterVO.renterHours
            // This is the list price without the channel discount, rounded half-up to two places.
            // For example, 12.5 × 3 hours gives 37.50.
            val bigDecimal = BigDecimal(defaultMoney)
            redPacketLauncher.launch(
                Intent(hostContext, OrderRedPacketSelectActivity::class.java).apply {
                    putExtra("redPacketId", orderVm.localControlRenterVO.renterHongBaoVO?.redPacket?.id)
                    putExtra("renterHaoId", orderVm.renterDetailVO.id)
                    // The picker receives the current packet id, the listing id, the price, the
                    // set meal state and info, and the order mode so it can filter choices.
                    putExtra("defaultMoney", bigDecimal.setScale(2, RoundingMode.HALF_UP).toDouble())
                    // 套餐
                    putExtra("isEnv", orderVm.localControlRenterVO.isSelectSetMeal)
                    putExtra("envInfo", orderVm.localControlRenterVO.envInfoVO)
                    // 标记是不是执行双区下单
                    putExtra("from_double_zone", orderVm.orderWay)
                }
            )
        }
        // The click is tracked even when the picker does not open.
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 红包选择返回结果
     */
    private fun onRedPacketSelected(result: ActivityResult?) {
        // Only result code 1002 carries a selection. Any other code keeps the current red packet
        // display.
        if (result?.resultCode == 1002) {
            // The chosen packet is read from the "data" extra.
            val renterHBO = result.data?.getSerializableExtra("data") as RenterHongBaoVO
            renterHBO.apply {
                // The picker's object lacks the refresh-time values, so the cap, set meal packet
                // and usability are copied from what onRedPacketPairChanged cached in orderVm.
                this.maxMoney = orderVm.deductionAmount
                this.envHBSelect = orderVm.redPacket
                this.canUserHb = true
            }
            // Both flags are false. The label is compared against the best packet rather than
            // shown as "optimal", and the set meal title from the last refresh is kept.
            updateRedPacketInfo(false, renterHBO, false)
        }
    }

    // ------------------  下单 start -------------------
    private fun setRentHours(hours: Int) {
        // The minimum comes from szq only for a new order. When an order id exists the minimum is
        // 1 hour.
        if (!orderVm.hasOrderId()) orderVm.localControlRenterVO.leastHours = intOrZero(orderVm.renterDetailVO.szq)
        else orderVm.localControlRenterVO.leastHours = 1
        // The maximum is stored here and enforced only by onPlusHoursClick.
        orderVm.localControlRenterVO.mostHours = intOrZero(orderVm.renterDetailVO.hzq)
        orderVm.localControlRenterVO.renterHours = hours
        // Only the lower bound is clamped here. With szq 3, a request for 1 hour becomes 3.
        if (orderVm.localControlRenterVO.renterHours <= orderVm.localControlRenterVO.leastHours) orderVm.localControlRenterVO.renterHours = orderVm.localControlRenterVO.leastHours
        // This is the same list bindRenterDetail sorted by rent, so the loop sees tiers in
        // ascending rent order.
        val rentGiveList = orderVm.renterDetailVO.haoRentGiveList
        // 1.隐藏赠送活动提示。2、轮询活动赠送给当前租用时间，满足条件，获取最大赠送时长。
        binding.tvLayoutRentH.give.visibility = View.GONE
        // 没有满足条件的活动时，提示再多租一小时即可参加的活动
        if (!rentGiveList.isNullOrEmpty()) {
            // 取最大赠送时长
            var maxGive = 0
            // Stays empty when no tier applies, and then the gift hint remains hidden.
            var selectedText: CharSequence = ""
            for (rentGiveVO in rentGiveList) {
                // A tier qualifies when its rent threshold is met, and the largest gift among
                // qualifying tiers wins.
                if (rentGiveVO.rent <= orderVm.localControlRenterVO.renterHours && rentGiveVO.give > maxGive) {
                    maxGive = rentGiveVO.give
                    selectedText = "符合优惠活动${rentGiveVO.remark} ,送${rentGiveVO.give}小时"
                } else if (rentGiveVO.rent == orderVm.localControlRenterVO.renterHours + 1 && maxGive == 0) {
                    selectedText = "再多一小时，即可享受该账号${rentGiveVO.remark}活动"
                }
            }
            if (selectedText.isNotEmpty()) {
                binding.tvLayoutRentH.give.text = selectedText
                binding.tvLayoutRentH.give.visibility = View.VISIBLE
            }
        }
        // 租赁时长
        binding.tvLayoutRentH.timeDuration.text = orderVm.localControlRenterVO.renterHours.toString()
        // 总价
        binding.tvLayoutRentH.rentPrice.text = BigDecimal(orderVm.localControlRenterVO.renterHours * orderVm.renterDetailVO.pmoney)
            .setScale(2, RoundingMode.HALF_UP)
            .toString()
        // 实付价
        binding.itemFactMoneyView.text = BigDecimal(calculateTotalPrice()).setScale(2, RoundingMode.HALF_UP).toString()
    }

    /**
     * 计算总价钱
     */
    private fun calculateTotalPrice(): Double = with(orderVm) {
        // The subtotal is the unit price times hours, minus a per-hour channel discount applied
        // only when add_discount is positive. For example, 12.5 × 3 = 37.5, minus 1.0 × 3 = 3.0,
        // gives 34.5. There is no floor at zero.
        val pmoney = doubleOrZero(renterDetailVO.pmoney) * localControlRenterVO.renterHours
        val channelDiscount = renterDetailVO.channelDiscount
        val channelTotalDiscount = channelDiscount?.let {
            if (channelDiscount.add_discount > 0) localControlRenterVO.renterHours * channelDiscount.add_discount else 0.0
        } ?: 0.0
        pmoney - channelTotalDiscount
    }

    // 时长减一
    private fun onMinusHoursClick(view: View) {
        // Lowering stops at leastHours. Each accepted change refetches red packets because
        // thresholds and caps depend on the price.
        if (orderVm.localControlRenterVO.renterHours > orderVm.localControlRenterVO.leastHours) {
            setRentHours(orderVm.localControlRenterVO.renterHours - 1) // 选择时长变化，最大金额重新计算
            orderVm.fetchRedPacket()
        } else showToast("已经是最小租赁时长")
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    // 时长加一
    private fun onPlusHoursClick(view: View) {
        // Raising stops at mostHours, which comes from hzq. A value of 0 there blocks every
        // increase.
        if (orderVm.localControlRenterVO.renterHours < orderVm.localControlRenterVO.mostHours) {
            setRentHours(orderVm.localControlRenterVO.renterHours + 1) // 选择时长变化，最大金额重新计算
            orderVm.fetchRedPacket()
        } else showToast("已经是最大租赁时长")
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }
    // ------------------  下单 end -------------------

    /**
     * 显示悬浮窗授权弹窗
     */
    private fun onFloatPermissionChanged(it: Boolean?) {
        // The Boolean from loading is ignored. The dialog appears only while the overlay
        // permission is missing and is shown on the activity's fragment manager.
        if (!PermissionHelper2.instance.checkOverlayPermission(hostContext)) {
            val dialog = CommonTipBtn2Dialog.create()
            dialog.setContent("为方便下载资源，请打开悬浮窗或显示在其它应用的上层权限")
            dialog.setLeftButton("取消") { it.dismissWithoutStateLoss() }
            dialog.setRightButton("同意") {
                it.dismissWithoutStateLoss()
                showToast("当前无权限，请授权")
                // The settings screen result returns through detailLauncher to onAuthResult.
                PermissionHelper2.instance.requestOverlayPermission(
                    detailLauncher,
                    requireActivity().packageName
                )
            }
            dialog.showDialog(requireActivity().supportFragmentManager)
        }
    }

    /**
     * 申请存储权限
     */
    private fun requestPermissions(needPermission: Boolean?) {
        // The argument is ignored. The permission list comes from PermissionHelper2.
        permissionLauncher.launch(PermissionHelper2.instance.getStoragePermissions())
    }

    /**
     * Each permission in the map is handled separately. A toast is shown per entry, and every
     * denied entry opens the app's settings page again.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        for (key in result.keys) {
            if (result[key] == true) {
                showToast("授权成功")
            } else {
                showToast("请授权检测权限，会影响下单体验")
                openAppDetailSettings(hostContext)
            }
        }
    }

    // ------------------ 红包 start ------------------------

    private fun onRedPacketPairChanged(pair: Pair<Boolean, RenterHongBaoVO?>) {
        // A true flag with a null packet changes nothing. A false flag disables red packets and
        // hides the picker arrow.
        if (pair.first) {
            val value = pair.second
            if (value != null) {
                // 红包抵扣最大金额
                orderVm.deductionAmount = value.maxMoney
                orderVm.redPacket = value.envHBSelect
                // 记录最高价红包
                orderVm.localControlRenterVO.bestHongBaoVO = value.redPacket
                // 更新红包显示
                updateRedPacketInfo(true, value, true)
            }
        } else {
            // 不支持使用红包
            binding.orderRpLayout.arrow.visibility = View.GONE
            binding.orderRpLayout.redPackage.setTextColor(getColorValue(hostContext, R.color.color_df_gray_level1))
            // 更新红包信息
            binding.orderRpLayout.redPackage.text = "续租暂不支持使用红包"
        }
    }

    /**
     * 更新红包抵扣、套餐信息和实付金额
     * 1. 先判断货架是否支持红包 canUserHb
     * 2. 选中红包满足使用门槛时，按红包余额抵扣，余额超过商品价格时抵扣商品价格
     * 3. 套餐信息及套餐价格
     */
    private fun updateRedPacketInfo(
        fetchRedPacket: Boolean,
        value: RenterHongBaoVO,
        fromRefresh: Boolean,
    ) {
        // Deposit and subtotal are read fresh on every call, so the hours must already be set in
        // localControlRenterVO.
        val rentYaJinMoney = orderVm.localControlRenterVO.rentYaJinMoney
        val rentRawMoney = calculateTotalPrice()
        // When red packets are not allowed, the amount is subtotal plus deposit. The set meal
        // section is not touched in this case.
        if (!orFalse(value.canUserHb)) {
            binding.orderRpLayout.arrow.visibility = View.GONE
            orderVm.localControlRenterVO.rentHongBaoMoney = 0.0
            orderVm.localControlRenterVO.rentFactMoney = rentRawMoney + rentYaJinMoney
            binding.orderRpLayout.redPackage.setTextColor(getColorValue(hostContext, R.color.color_df_gray_level1))
            binding.orderRpLayout.redPackage.text = "该货架暂不支持使用红包"
        } else {
            // Recorded before the amount branches, because showNextRedPacketHint reads nextUse
            // from this stored value.
            binding.orderRpLayout.arrow.visibility = View.VISIBLE
            // 记录
            orderVm.localControlRenterVO.renterHongBaoVO = value
            // 套餐绑定赋值
            orderVm.localControlRenterVO.envInfoVO = value.envInfo
            // 设置最终支付金额
            orderVm.localControlRenterVO.rentFactMoney = rentRawMoney
            // 有红包进行红包计算
            if (intOrZero(value.count) > 0) {
                // A packet applies only if its rent_fee threshold does not exceed the subtotal.
                if (value.redPacket != null && doubleOrZero(value.redPacket?.rent_fee) <= rentRawMoney) {
                    val redPacketMoney = value.redPacket?.balance ?: 0.0
                    when {
                        // step: 按红包剩余余额抵扣
                        redPacketMoney <= rentRawMoney -> {
                            // With subtotal 34.5, deposit 20 and balance 10, the deduction is 10
                            // and the amount is 34.5 − 10 + 20 = 44.5.
                            orderVm.localControlRenterVO.rentHongBaoMoney = redPacketMoney
                            orderVm.localControlRenterVO.rentFactMoney = rentRawMoney - orderVm.localControlRenterVO.rentHongBaoMoney + rentYaJinMoney
                        }

                        // step: 余额超过商品价格
                        else -> {
                            // 红包抵扣整个商品价格
                            orderVm.localControlRenterVO.rentHongBaoMoney = rentRawMoney
                            // If the balance is 40 against a subtotal of 34.5, the deduction is
                            // capped at 34.5, leaving only the deposit of 20 to pay.
                            orderVm.localControlRenterVO.rentFactMoney = rentYaJinMoney
                        }
                    }
                    // 更新UI
                    // 默认全选最优红包的提示
                    val numberFormatRHB = BigDecimal(orderVm.localControlRenterVO.rentHongBaoMoney).setScale(2, RoundingMode.HALF_UP)
                    // A refresh always shows the "optimal" label. A user choice reaches the else
                    // branch and is compared with bestHongBaoVO.
                    if (fetchRedPacket) binding.orderRpLayout.redPackage.text = Html.fromHtml("已选最优<font color=\"#FE3F6D\">-¥$numberFormatRHB</font>")
                    else {
                        // 自己选
                        if (orderVm.localControlRenterVO.bestHongBaoVO != null) {
                            // 最优选
                            if (redPacketMoney >= requireNotNull(orderVm.localControlRenterVO.bestHongBaoVO).balance) {
                                // The label reads "optimal" only if the chosen balance is at least
                                // the balance of the best packet recorded at refresh. Otherwise it
                                // shows just the deduction.
                                binding.orderRpLayout.redPackage.text = Html.fromHtml("已选最优<font color=\"#FE3F6D\">-¥$numberFormatRHB</font>")
                            } else {
                                binding.orderRpLayout.redPackage.text = "-¥$numberFormatRHB"
                            }
                        } else {
                            binding.orderRpLayout.redPackage.text = "-¥$numberFormatRHB"
                        }
                    }
                    // 倒计时
                    startRedPacketCountDown(value.redPacket?.outtime)
                } else if (value.nextUse != null) {
                    // The packet's threshold is not met, so nothing is deducted and the hint for
                    // the next usable packet is shown.
                    orderVm.localControlRenterVO.rentHongBaoMoney = 0.0
                    orderVm.localControlRenterVO.rentFactMoney = rentYaJinMoney + rentRawMoney
                    // 下一次使用红包提示
                    showNextRedPacketHint(rentRawMoney)
                } else {
                    orderVm.localControlRenterVO.rentHongBaoMoney = 0.0
                    orderVm.localControlRenterVO.rentFactMoney = rentYaJinMoney + rentRawMoney
                    // There are packets but none fits and no next packet exists, so the label says
                    // no red packet is used.
                    binding.orderRpLayout.redPackage.text = "不使用红包"
                }
            } else {
                // 本单不使用红包
                if (value.nextUse != null) {
                    // With no packets held, only the next-use hint can be shown.
                    orderVm.localControlRenterVO.rentHongBaoMoney = 0.0
                    orderVm.localControlRenterVO.rentFactMoney = rentYaJinMoney + rentRawMoney
                    // 下一次使用红包提示
                    showNextRedPacketHint(rentRawMoney)
                } else {
                    orderVm.localControlRenterVO.rentHongBaoMoney = 0.0
                    orderVm.localControlRenterVO.rentFactMoney = rentYaJinMoney + rentRawMoney
                }
            }
            // 环境
            val envInfo = orderVm.localControlRenterVO.envInfoVO
            // Without set meal info the whole set meal block is hidden, whatever the checkbox
            // state.
            envInfo?.let {
                // 显示套餐
                binding.orderSetMealLayout.root.visibility = View.VISIBLE
                // 套餐名称
                if (it.name != null) {
                    // 显示套餐名称
                    binding.orderSetMealLayout.setMealName.visibility = View.VISIBLE
                    binding.orderSetMealLayout.setMealName.text = it.name
                } else {
                    // 隐藏套餐名称
                    binding.orderSetMealLayout.setMealName.visibility = View.GONE
                }

                if (fromRefresh) {
                    // The set meal title is rebuilt only on refreshes. A picker selection keeps
                    // the previous title.
                    if (orderVm.localControlRenterVO.isSelectSetMeal && value.selectType == 1) {
                        // 本单可减不超过红包抵扣金额
                        val maxRentFactMoney =
                            if (doubleOrZero(value.maxMoney) > orderVm.localControlRenterVO.rentHongBaoMoney) {
                                // The title shows the smaller of the set meal cap and the current
                                // deduction. A cap of 15 with a deduction of 10 shows 10.00.
                                orderVm.localControlRenterVO.rentHongBaoMoney
                            } else {
                                doubleOrZero(value.maxMoney)
                            }
                        binding.orderSetMealLayout.title.text =
                            Html.fromHtml("送价值<font color=\"#FF5050\">${stringOrEmpty(it.total_money)}</font>红包，本单可减<font color=\"#FF5050\">${
                                BigDecimal(maxRentFactMoney).setScale(
                                    2,
                                    RoundingMode.HALF_UP,
                                )
                            }</font>元")
                    } else if (!orderVm.localControlRenterVO.isSelectSetMeal && value.envHBSelect != null) {
                        // 本单可减不超过商品价格
                        val maxMoney = if (value.envHBSelect?.balance ?: 0.0 > rentRawMoney) rentRawMoney else value.envHBSelect?.balance ?: 0.0
                        // Without the set meal selected, the set meal packet's balance is capped
                        // at the subtotal. A balance of 50 on a subtotal of 34.5 shows 34.50.
                        binding.orderSetMealLayout.title.text =
                            Html.fromHtml("送价值<font color=\"#FF5050\">${stringOrEmpty(it.total_money)}</font>红包，本单可减<font color=\"#FF5050\">${
                                BigDecimal(maxMoney).setScale(
                                    2,
                                    RoundingMode.HALF_UP,
                                )
                            }</font>元")
                    } else {
                        // This fallback shows maxMoney unrounded and refers to the next order.
                        binding.orderSetMealLayout.title.text =
                            Html.fromHtml("送价值<font color=\"#FF5050\">${stringOrEmpty(it.total_money)}</font>红包，下一单可减<font color=\"#FF5050\">${doubleOrZero(value.maxMoney)}</font>元")
                    }
                }
                binding.orderSetMealLayout.desc.text = "内含${it.total_num}张红包，点击查看详情"
                binding.orderSetMealLayout.setMealPrice.text = "${doubleOrZero(it.price)}元"
                binding.orderSetMealLayout.totalMoney.text = "${it.total_money}元"
                // Assigning flags replaces all existing paint flags with strike-through only.
                binding.orderSetMealLayout.totalMoney.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                // 实际价格（红包价格 + 套餐价格）
                if (orderVm.localControlRenterVO.isSelectSetMeal) {
                    // The set meal price is added after the red packet math, so it is never
                    // reduced by the deduction.
                    orderVm.localControlRenterVO.rentFactMoney += doubleOrZero(it.price)
                }
            } ?: run {
                // 隐藏套餐
                binding.orderSetMealLayout.root.visibility = View.GONE
            }
        }
        // 更新结果显示
        val numberFormatRMF = BigDecimal(orderVm.localControlRenterVO.rentFactMoney).setScale(2, RoundingMode.HALF_UP)
        // This text is the amount the rent button parses.
        binding.itemFactMoneyView.text = numberFormatRMF.toString()
    }

    /**
     * 显示下一次使用红包提示
     */
    private fun showNextRedPacketHint(rentRawMoney: Double) {
        // Missing fee or balance values read as 0, and then the hint is not written.
        val rentRawFee = doubleOrZero(orderVm.localControlRenterVO.renterHongBaoVO?.nextUse?.rentFee)
        val rentBalance = doubleOrZero(orderVm.localControlRenterVO.renterHongBaoVO?.nextUse?.balance)
        if (rentRawFee > 0.0 && rentBalance > 0.0) {
            // With fee 50, balance 8 and subtotal 34.5, the text says to spend 15.50 more to get 8
            // off. Nothing keeps the difference from being negative.
            val differFee = BigDecimal((rentRawFee - rentRawMoney)).setScale(2, RoundingMode.HALF_UP)
            binding.orderRpLayout.redPackage.text = "再买${differFee}元，立享满${rentRawFee}减${rentBalance}元"
        }
    }

    /**
     * 开始红包倒计时
     */
    private fun startRedPacketCountDown(receiveTime: String?) {
        // A packet without an expiry time has no countdown.
        if (receiveTime == null) {
            binding.orderRpLayout.llTipCountDown.visibility = View.GONE
            return
        }
        // The expiry string is parsed with the pattern yyyy-MM-dd HH:mm:ss into epoch
        // milliseconds.
        val targetTime = DateUtil.instance.parseTimeMillis(receiveTime, "yyyy-MM-dd HH:mm:ss")
        val now = System.currentTimeMillis()
        val diff = targetTime - now
        // 一天以内
        if (diff in 1L until 86_400_000L) {
            // The countdown shows only when expiry is at least 1 ms and less than 24 hours away.
            // The old timer is cancelled first so two never run at once.
            binding.orderRpLayout.llTipCountDown.visibility = View.VISIBLE
            binding.orderRpLayout.countDown.cancelCountdown()
            binding.orderRpLayout.countDown.startCountdown(diff)
        } else {
            binding.orderRpLayout.llTipCountDown.visibility = View.GONE
        }
    }

    // ------------------ 红包 end ------------------------

    /**
     * 套餐说明
     */
    private fun onSetMealDetailClick(view: View) {
        // The detail dialog opens only when the stored packet has set meal children. Confirming it
        // selects the set meal through the checkbox.
        val hongBao = orderVm.localControlRenterVO.renterHongBaoVO
        hongBao?.envInfo?.child?.let {
            PlaceOrderRpSetMealDialog.newInstance(hongBao.envInfo?.name, it).apply {
                setConfirmCallback {
                    orderVm.localControlRenterVO.isSelectSetMeal = true
                    // Setting isChecked fires onSetMealChecked, which refetches red packets.
                    binding.orderSetMealLayout.select.isChecked = true
                }
            }.showDialog(childFragmentManager)
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 套餐选择
     */
    private fun onSetMealChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // Every change saves the selection and refetches. Prices update once hongBaoResult emits.
        orderVm.localControlRenterVO.isSelectSetMeal = isChecked
        orderVm.fetchRedPacket()
        ThinkingDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    private fun onSetMealToggleClick(view: View) {
        // Flipping the checkbox fires onSetMealChecked, so the toggle row and the checkbox share
        // one path.
        binding.orderSetMealLayout.select.isChecked = !binding.orderSetMealLayout.select.isChecked
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 绑定商品数据
     */
    private fun bindRenterDetail(it: RenterDetailVO) {
        // Fills the header from the listing and resets red packet and set meal sections until red
        // packet data arrives.
        binding.itemGameTitleView.text = it.pn
        // 标签信息
        binding.itemTagInfoView.text = orderVm.buildTagSpans(hostContext, it)
        binding.tvRentAmount.text = it.pmoney.toString()
        binding.itemImageView.loadImage(hostContext, it.imgurl2, 10)
        // 押金
        if (!orderVm.hasOrderId() && it.bzmoney > 0) {
            // A deposit applies only to a new order (no order id) with a positive bzmoney.
            // Otherwise it is reset to 0 so the price math never counts it.
            binding.orderDepositLayout.root.visibility = View.VISIBLE
            orderVm.localControlRenterVO.rentYaJinMoney = it.bzmoney
            binding.orderDepositLayout.yajinMoney.text = orderVm.localControlRenterVO.rentYaJinMoney.toString()
        } else {
            binding.orderDepositLayout.root.visibility = View.GONE
            orderVm.localControlRenterVO.rentYaJinMoney = 0.0
        }
        // 赠送活动
        val haoRentGiveList = orderVm.renterDetailVO.haoRentGiveList
        if (haoRentGiveList.isNullOrEmpty()) {
            binding.rlRentGive.visibility = View.GONE
        } else {
            binding.rlRentGive.visibility = View.VISIBLE
            // Sorts in place by rent ascending. This is the list setRentHours later iterates.
            haoRentGiveList.sortWith(RentGiveComparator())
            val adapter = OrderRentGiveTagAdapter(haoRentGiveList)
            val spaceDecoration = HorizontalSpaceDecoration(rightSpace = getDimensionOffset(hostContext, R.dimen.dp4))
            // A new decoration is added on each call, and initView calls this method once.
            binding.recyclerViewRentGive.addItemDecoration(spaceDecoration)
            binding.recyclerViewRentGive.adapter = adapter
        }

        // 套餐订单隐藏
        binding.orderSetMealLayout.root.visibility = View.GONE

        // 红包隐藏
        binding.orderRpLayout.arrow.visibility = View.GONE
    }

    /**
     * 检查限制下单
     */
    private fun onOrderLimitResponse(it: ApiResponse<OrderLimitVO>) {
        // The warning shows only when the request failed and is_tip is 0 or missing, and only if
        // there is message text.
        if (!it.isSuccess && intOrZero(it.data?.is_tip) == 0) {
            // 顶部提醒样式更新
            val tipText = stringOrEmpty(it.message)
            if (tipText.isNotEmpty()) {
                binding.itemTipView.visibility = View.VISIBLE
                binding.itemTipView.text =
                    SpanUtils().appendImage(R.drawable.icon_remind, 2).append(" $tipText").build()
            } else {
                binding.itemTipView.visibility = View.GONE
            }
        } else {
            binding.itemTipView.visibility = View.GONE
        }
    }

    /**
     * compareValues places a null rent before any value, so the comparator never throws on a null.
     */
    private class RentGiveComparator : Comparator<RentGiveVO> {
        override fun compare(o1: RentGiveVO?, o2: RentGiveVO?): Int {
            return compareValues(o1?.rent, o2?.rent)
        }
    }

}
