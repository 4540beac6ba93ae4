/*
 * Shows the account section of an order detail screen from the activity-scoped OrderDetailVM's
 * orderLiveData. initView hides the action rows first. Each order emission then picks a
 * status-specific show method to reveal rows and attach copy handlers, and showBaseInfo fills the
 * fields shared by every status, including the remaining price from updateRemainPrice. The
 * tvCircle click either toasts the device key or runs a complaint flow: OrderComplaintLimitVM
 * checks a limit, and the flow may then open OrderComplaintActivity. That flow keeps a TsJJHintVO
 * in appCache under app_ts_jj_hint_vo, which counts how often a price-rise warning is shown on the
 * same day before a complaint opens.
 */
package com.bz.zh.ui.order

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentOrderDetailAccountInfoBinding
import com.bz.zh.extension.appCache
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.velraria.util.DateUtil
import com.velraria.util.SpanUtils
import com.bz.zh.vo.OrderVO
import com.bz.zh.vo.TsJJHintVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import java.math.BigDecimal

/**
 * 订单详情，账号信息
 */

@SuppressLint("SetTextI18n")
class OrderDetailAccountInfoFragment :
    BaseFragment<FragmentOrderDetailAccountInfoBinding>(FragmentOrderDetailAccountInfoBinding::inflate) {

    /**
     * Scoped to the host activity, so orderLiveData, orderVO, deviceKey and the isGameStarted and
     * isAutoLogin flags read here come from the activity-level instance.
     */
    private val orderDetailVm by activityViewModels<OrderDetailVM>()
    /**
     * Scoped to this fragment and used only for the complaint limit check started from tvCircle.
     */
    private val complaintVm by viewModels<OrderComplaintLimitVM>()
    override fun initView() {

        // Starts with the pay, refund and account/password rows gone. showPayedInfo and
        // showReturnInfo are the only methods that make any of them visible again.
        hideAllActionViews()
    }

    override fun initEvent() {
        // Re-renders on every order emission. The status-specific view runs first, then
        // showBaseInfo fills the shared fields whatever the status.
        orderDetailVm.orderLiveData.observe(viewLifecycleOwner) { orderVO ->
            when (orderVO.orderStatus) {
                // Status 0 splits on orderStart. A value of 1 gets the paid view with credentials
                // or the unlock code, 0 gets the simple view, and any other value gets only the
                // base info.
                0 -> {
                    if (orderVO.orderStart == 1) {
                        showPayedInfo(orderVO)
                    } else if (orderVO.orderStart == 0) {
                        showSimpleInfo(orderVO)
                    }
                }

                // Status 1 hides the action button and the unlock code and posts false to
                // boolLiveData.
                1 -> {
                    showProgressingInfo(orderVO)
                }

                // Status 2 uses the same simple view as an unstarted status-0 order.
                2 -> {
                    showSimpleInfo(orderVO)
                }

                // Statuses 3 and 5 share the refund view. Statuses not listed fall through to the
                // empty else and get only showBaseInfo.
                3,
                5,
                -> {
                    showReturnInfo(orderVO)
                }

                else -> {}
            }
            // Runs after the when for every emission, so base fields are filled even for unlisted
            // statuses.
            showBaseInfo(orderVO)
        }

        // A bus value of -100 hides the pay button that showPayedInfo may have shown; every other
        // value is ignored.
        LiveEventBus.get("order_recall_detail_state", Int::class.java).observe(this) {
            if (it == -100) {
                binding.tvPayMoney.visibility = View.GONE
            }
        }
        // Three outcomes, checked in order. Once the game has started, the button only toasts the
        // device key, or does nothing if the key is null. With auto login, a leave confirmation
        // guards the complaint flow. Otherwise the complaint flow runs at once.
        binding.tvCircle.setOnClickListener {
            if (orderDetailVm.isGameStarted) {
                val key = orderDetailVm.deviceKey
                if (key != null) {
                    showToast(key)
                }
            } else if (orderDetailVm.isAutoLogin) {
                // The confirmation warns that leaving may make the owner-assist step fail. Only
                // its left button goes on to the complaint flow.
                val dialog = CommonTipBtn2Dialog.create()
                dialog.setContent("离开此页面可能会造成号主协助失败，是否离开？")
                dialog.setLeftButton("离开") { tipDialog ->
                    tipDialog.dismissWithoutStateLoss()
                    // If no order is loaded yet, the flow stops with a toast. order.id must be
                    // non-null here, or the !! throws.
                    orderDetailVm.orderVO?.let { order ->
                        loadingState.value = true
                        // The returned LiveData is observed with the view lifecycle. The loading
                        // flag set just above stays on until a result arrives.
                        complaintVm.fetchLimitByGameAndOrder(
                            order.gid,
                            order.id!!
                        )
                            .observe(viewLifecycleOwner) { result ->
                                loadingState.value = false
                                // On success, the cached daily hint record decides whether a
                                // price-rise warning comes before OrderComplaintActivity opens.
                                if (result.isSuccess) {
                                    //判断是否进入投诉中心
                                    val tsJJHintVO =
                                        appCache.getParcelable(
                                            "app_ts_jj_hint_vo",
                                            TsJJHintVO::class.java
                                        )
                                    // With no cached record, the complaint opens directly and
                                    // nothing is written back to appCache.
                                    if (tsJJHintVO != null) {
                                        // If the last attempt was today, index is compared with
                                        // count. On a different day, index resets to 0 and the
                                        // complaint opens without a warning.
                                        if (DateUtil.isSameDay(
                                                tsJJHintVO.timestamp,
                                                System.currentTimeMillis()
                                            )
                                        ) {
                                            // Worked example, same day and count 2: index 0 shows
                                            // the warning and stores 1, the next attempt warns
                                            // again and stores 2, and after that 2 < 2 fails, so
                                            // the complaint opens directly.
                                            if (tsJJHintVO.index.intOrDefault() < tsJJHintVO.count) {
                                                val tipDialog2 =
                                                    CommonTipBtn2Dialog.create()
                                                tipDialog2.setContent("投诉后优惠价格即将上涨，无法再次享受哦")
                                                // Only this continue button opens the complaint.
                                                // Cancelling just dismisses the dialog, but the
                                                // attempt is still counted below.
                                                tipDialog2.setLeftButton("继续投诉") { dialog2 ->
                                                    dialog2.dismissWithoutStateLoss()
                                                    startActivity(
                                                        Intent(
                                                            hostContext,
                                                            OrderComplaintActivity::class.java
                                                        ).putExtra(
                                                            "order",
                                                            order
                                                        )
                                                    )
                                                }
                                                tipDialog2.setRightButton("取消投诉") {
                                                    it.dismissWithoutStateLoss()
                                                }
                                                tipDialog2.showDialog(childFragmentManager)
                                                // The counter rises as soon as the warning is shown,
                                                // before the user chooses. A null index stays null
                                                // because of the ?.let.
                                                tsJJHintVO.index =
                                                    tsJJHintVO.index?.let { it.intOrDefault() + 1 }
                                            } else {
                                                //直接投诉
                                                startActivity(
                                                    Intent(
                                                        hostContext,
                                                        OrderComplaintActivity::class.java
                                                    ).putExtra("order", order)
                                                )
                                            }
                                        } else {
                                            // On a new day the counter restarts at 0. The first
                                            // attempt skips the warning, and the next attempt that
                                            // day compares 0 with count.
                                            tsJJHintVO.index = 0
                                            startActivity(
                                                Intent(
                                                    hostContext,
                                                    OrderComplaintActivity::class.java
                                                ).putExtra(
                                                    "order",
                                                    order
                                                )
                                            )
                                        }
                                        // Runs in every branch that has a record. So isSameDay
                                        // always compares against the most recent attempt, and the
                                        // new index is saved with it.
                                        tsJJHintVO.timestamp = System.currentTimeMillis()
                                        appCache.put("app_ts_jj_hint_vo", tsJJHintVO)
                                    } else {
                                        startActivity(
                                            Intent(
                                                hostContext,
                                                OrderComplaintActivity::class.java
                                            ).putExtra("order", order)
                                        )
                                    }
                                } else {
                                    // On failure, an is_tip of 1 turns the server message into a
                                    // confirm dialog; any other value only toasts the message.
                                    val isTip = result.data?.is_tip.intOrDefault() == 1
                                    if (isTip) {
                                        val message =
                                            result.message
                                        val tipDialog2 =
                                            CommonTipBtn2Dialog.create()
                                        tipDialog2.setContent(message)
                                        // Continuing repeats the daily hint check from the success
                                        // path. A user can therefore see the server tip first and
                                        // then the price-rise warning.
                                        tipDialog2.setLeftButton("继续投诉") { dialog2 ->
                                            dialog2.dismissWithoutStateLoss()
                                            //判断是否进入投诉中心
                                            val tsJJHintVO =
                                                appCache.getParcelable(
                                                    "app_ts_jj_hint_vo",
                                                    TsJJHintVO::class.java
                                                )
                                            // As on the success path, a missing record opens the
                                            // complaint directly without saving anything.
                                            if (tsJJHintVO != null) {
                                                if (DateUtil.isSameDay(
                                                        tsJJHintVO.timestamp,
                                                        System.currentTimeMillis()
                                                    )
                                                ) {
                                                    // Same counting rule as the success path: warn and
                                                    // increment while index is below count.
                                                    if (tsJJHintVO.index.intOrDefault() < tsJJHintVO.count) {
                                                        val tipDialog2 =
                                                            CommonTipBtn2Dialog.create()
                                                        tipDialog2.setContent("投诉后优惠价格即将上涨，无法再次享受哦")
                                                        tipDialog2.setLeftButton("继续投诉") { dialog2 ->
                                                            dialog2.dismissWithoutStateLoss()
                                                            startActivity(
                                                                Intent(
                                                                    hostContext,
                                                                    OrderComplaintActivity::class.java
                                                                ).putExtra(
                                                                    "order",
                                                                    order
                                                                )
                                                            )
                                                        }
                                                        tipDialog2.setRightButton("取消投诉") {
                                                            it.dismissWithoutStateLoss()
                                                        }
                                                        tipDialog2.showDialog(childFragmentManager)
                                                        tsJJHintVO.index =
                                                            tsJJHintVO.index?.let { it.intOrDefault() + 1 }
                                                    } else {
                                                        //直接投诉
                                                        startActivity(
                                                            Intent(
                                                                hostContext,
                                                                OrderComplaintActivity::class.java
                                                            ).putExtra("order", order)
                                                        )
                                                    }
                                                } else {
                                                    // Reset for a new day, then open the complaint
                                                    // directly.
                                                    tsJJHintVO.index = 0
                                                    startActivity(
                                                        Intent(
                                                            hostContext,
                                                            OrderComplaintActivity::class.java
                                                        ).putExtra(
                                                            "order",
                                                            order
                                                        )
                                                    )
                                                }
                                                // The timestamp and counter are saved on this
                                                // tip-dialog path too, so both paths share one daily
                                                // count.
                                                tsJJHintVO.timestamp = System.currentTimeMillis()
                                                appCache.put("app_ts_jj_hint_vo", tsJJHintVO)
                                            } else {
                                                startActivity(
                                                    Intent(
                                                        hostContext,
                                                        OrderComplaintActivity::class.java
                                                    ).putExtra("order", order)
                                                )
                                            }
                                        }
                                        // Cancelling the server tip closes it without touching the
                                        // cached record.
                                        tipDialog2.setRightButton("取消投诉") {
                                            it.dismissWithoutStateLoss()
                                        }
                                        tipDialog2.showDialog(childFragmentManager)
                                    } else {
                                        showToast(result.message)
                                    }
                                }
                            }
                    } ?: run {
                        showToast("等待订单加载完成，暂无法投诉")
                    }
                }
                // Cancelling the leave confirmation only dismisses it; no limit check is made.
                dialog.setRightButton("取消") {
                    it.dismissWithoutStateLoss()

                }
                dialog.showDialog(childFragmentManager)
            } else {
                // Same complaint flow as the confirmed-leave branch. It runs with no confirmation
                // when auto login is off and the game has not started.
                orderDetailVm.orderVO?.let { order ->
                    loadingState.value = true
                    complaintVm.fetchLimitByGameAndOrder(
                        order.gid,
                        order.id!!
                    )
                        .observe(viewLifecycleOwner) { result ->
                            loadingState.value = false
                            // A successful limit check goes to the cached-record decision, as in
                            // the branch above.
                            if (result.isSuccess) {
                                //判断是否进入投诉中心
                                val tsJJHintVO =
                                    appCache.getParcelable(
                                        "app_ts_jj_hint_vo",
                                        TsJJHintVO::class.java
                                    )
                                // No record: open the complaint directly and save nothing.
                                if (tsJJHintVO != null) {
                                    if (DateUtil.isSameDay(
                                            tsJJHintVO.timestamp,
                                            System.currentTimeMillis()
                                        )
                                    ) {
                                        // Warn while index is below count on the same day. For
                                        // example, count 1 allows exactly one warning per day.
                                        if (tsJJHintVO.index.intOrDefault() < tsJJHintVO.count) {
                                            val tipDialog2 =
                                                CommonTipBtn2Dialog.create()
                                            tipDialog2.setContent("投诉后优惠价格即将上涨，无法再次享受哦")
                                            tipDialog2.setLeftButton("继续投诉") { dialog2 ->
                                                dialog2.dismissWithoutStateLoss()
                                                startActivity(
                                                    Intent(
                                                        hostContext,
                                                        OrderComplaintActivity::class.java
                                                    ).putExtra(
                                                        "order",
                                                        order
                                                    )
                                                )
                                            }
                                            tipDialog2.setRightButton("取消投诉") {
                                                it.dismissWithoutStateLoss()
                                            }
                                            tipDialog2.showDialog(childFragmentManager)
                                            // Counted when the dialog is shown, whatever the user
                                            // picks.
                                            tsJJHintVO.index =
                                                tsJJHintVO.index?.let { it.intOrDefault() + 1 }
                                        } else {
                                            //直接投诉
                                            startActivity(
                                                Intent(
                                                    hostContext,
                                                    OrderComplaintActivity::class.java
                                                ).putExtra("order", order)
                                            )
                                        }
                                    } else {
                                        // A day change clears the counter before the complaint
                                        // opens.
                                        tsJJHintVO.index = 0
                                        startActivity(
                                            Intent(
                                                hostContext,
                                                OrderComplaintActivity::class.java
                                            ).putExtra(
                                                "order",
                                                order
                                            )
                                        )
                                    }
                                    // Stamp and save, so the next attempt's isSameDay uses this
                                    // moment.
                                    tsJJHintVO.timestamp = System.currentTimeMillis()
                                    appCache.put("app_ts_jj_hint_vo", tsJJHintVO)
                                } else {
                                    startActivity(
                                        Intent(
                                            hostContext,
                                            OrderComplaintActivity::class.java
                                        ).putExtra("order", order)
                                    )
                                }
                            } else {
                                // With an is_tip of 1, the server message is shown with continue
                                // and cancel; otherwise it is shown as a toast.
                                val isTip = result.data?.is_tip.intOrDefault() == 1
                                if (isTip) {
                                    val message =
                                        result.message
                                    val tipDialog2 =
                                        CommonTipBtn2Dialog.create()
                                    tipDialog2.setContent(message)
                                    // Continuing applies the same cached-record rules before the
                                    // complaint opens.
                                    tipDialog2.setLeftButton("继续投诉") { dialog2 ->
                                        dialog2.dismissWithoutStateLoss()
                                        //判断是否进入投诉中心
                                        val tsJJHintVO =
                                            appCache.getParcelable(
                                                "app_ts_jj_hint_vo",
                                                TsJJHintVO::class.java
                                            )
                                        if (tsJJHintVO != null) {
                                            if (DateUtil.isSameDay(
                                                    tsJJHintVO.timestamp,
                                                    System.currentTimeMillis()
                                                )
                                            ) {
                                                // Same threshold test: index below count shows the
                                                // price-rise warning.
                                                if (tsJJHintVO.index.intOrDefault() < tsJJHintVO.count) {
                                                    val tipDialog2 =
                                                        CommonTipBtn2Dialog.create()
                                                    tipDialog2.setContent("投诉后优惠价格即将上涨，无法再次享受哦")
                                                    tipDialog2.setLeftButton("继续投诉") { dialog2 ->
                                                        dialog2.dismissWithoutStateLoss()
                                                        startActivity(
                                                            Intent(
                                                                hostContext,
                                                                OrderComplaintActivity::class.java
                                                            ).putExtra(
                                                                "order",
                                                                order
                                                            )
                                                        )
                                                    }
                                                    tipDialog2.setRightButton("取消投诉") {
                                                        it.dismissWithoutStateLoss()
                                                    }
                                                    tipDialog2.showDialog(childFragmentManager)
                                                    // Increment right after showing, matching the other
                                                    // three copies of this check.
                                                    tsJJHintVO.index =
                                                        tsJJHintVO.index?.let { it.intOrDefault() + 1 }
                                                } else {
                                                    //直接投诉
                                                    startActivity(
                                                        Intent(
                                                            hostContext,
                                                            OrderComplaintActivity::class.java
                                                        ).putExtra("order", order)
                                                    )
                                                }
                                            } else {
                                                // New day: reset to 0 and open the complaint
                                                // directly.
                                                tsJJHintVO.index = 0
                                                startActivity(
                                                    Intent(
                                                        hostContext,
                                                        OrderComplaintActivity::class.java
                                                    ).putExtra(
                                                        "order",
                                                        order
                                                    )
                                                )
                                            }
                                            // Persist the record so every entry path reads the
                                            // same count.
                                            tsJJHintVO.timestamp = System.currentTimeMillis()
                                            appCache.put("app_ts_jj_hint_vo", tsJJHintVO)
                                        } else {
                                            startActivity(
                                                Intent(
                                                    hostContext,
                                                    OrderComplaintActivity::class.java
                                                ).putExtra("order", order)
                                            )
                                        }
                                    }
                                    tipDialog2.setRightButton("取消投诉") {
                                        it.dismissWithoutStateLoss()
                                    }
                                    tipDialog2.showDialog(childFragmentManager)
                                } else {
                                    // A failure without a tip shows the server message as a toast.
                                    showToast(result.message)
                                }
                            }
                        }
                } ?: run {
                    showToast("等待订单加载完成，暂无法投诉")
                }
            }
        }
        // Opens the account detail dialog for the order's actId. Before the order has loaded, the
        // id falls back to the value from stringOrDefault.
        binding.rlInfo.clickWithTrigger {

            val orderVO = orderDetailVm.orderVO
            val start = orderVO?.actId.stringOrDefault()
            val dialog = AccountDetailDialog.newInstance(
                id = start,
                pageSource = "order_detail",
                isSkipDetail = true,
            )
            dialog.showDialog(childFragmentManager)
        }
    }

    /**
     * Refund view for statuses 3 and 5. It hides the action button and unlock code, reveals both
     * refund rows and shows the refunded amount.
     */
    private fun showReturnInfo(data: OrderVO) {
        //已退款订单
        binding.apply {
            tvCircle.visibility = View.GONE
            llReturnMoney.visibility = View.VISIBLE
            llReturnService.visibility = View.VISIBLE
            // tvPwdRepair holds return_money to two decimals, for example 12.5 displays as 12.50元.
            tvPwdRepair.text = "${String.format("%.2f", data.return_money)}元"
            llUnlockCode.visibility = View.GONE
            // Posted together with hiding llUnlockCode, mirroring the true that showPayedInfo
            // posts when it shows the code. postValue delivers it on the main thread later, not at
            // once.
            orderDetailVm.boolLiveData.postValue(false)
            // Null zh or mm fall back through stringOrDefault.
            tvAccount.text = data.zh.stringOrDefault()
            tvOrderStartTime.text = data.mm.stringOrDefault()
        }
    }


    /**
     * Progress view. It shows the same fields as the simple view but also posts false to
     * boolLiveData.
     */
    private fun showProgressingInfo(data: OrderVO) {
        binding.tvCircle.visibility = View.GONE
        binding.llUnlockCode.visibility = View.GONE
        orderDetailVm.boolLiveData.postValue(false)
        binding.tvAccount.text = data.zh.stringOrDefault()
        binding.tvOrderStartTime.text = data.mm.stringOrDefault()
    }

    /**
     * Used for status 2 and for unstarted status-0 orders. It leaves boolLiveData unchanged,
     * unlike the progress and refund views.
     */
    private fun showSimpleInfo(data: OrderVO) {
        binding.tvCircle.visibility = View.GONE
        binding.llUnlockCode.visibility = View.GONE
        binding.tvAccount.text = data.zh.stringOrDefault()
        binding.tvOrderStartTime.text = data.mm.stringOrDefault()
    }

    /**
     * Paid and started view. An shfs of 3 takes the unlock-code path; any other shfs shows account
     * and password with copy buttons.
     */
    private fun showPayedInfo(data: OrderVO) {
        binding.tvCircle.visibility = View.VISIBLE
        // Fetched on each render and captured by the copy listeners set below.
        val clipboard: ClipboardManager =
            hostContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (data.shfs == 3) {
            orderDetailVm.boolLiveData.postValue(true)
            binding.llUnlockCode.visibility = View.VISIBLE
            binding.tvUnlockCode.text = data.unlockCode.stringOrDefault()
            binding.tvUnlockCopy.setOnClickListener {
                // Copies the displayed text rather than data.unlockCode, so the clipboard matches
                // what the user sees.
                val clip: ClipData = ClipData.newPlainText("zhw", binding.tvUnlockCode.text)
                clipboard.setPrimaryClip(clip)
                showToast("复制成功")
            }
            // Requires non-null gameid and id. An autoLogin of 1 is passed as true, and any other
            // value as false.
            orderDetailVm.checkAndUploadToolsLog(
                hostContext,
                data.gameid!!,
                data.autoLogin == 1,
                data.id!!
            )
            // Also requests help images for this game and actId each time the quick-login view
            // renders.
            orderDetailVm.requestShHelpImages(data.gid, data.actId)
        } else {
            // Account and password path, shown whenever shfs is not 3.
            binding.llAccountPwd.visibility = View.VISIBLE
            // Unlike the other views, zh and mm are set here without stringOrDefault.
            binding.tvAccount.text = data.zh
            binding.tvOrderStartTime.text = data.mm
            binding.tvAccountCopy.setOnClickListener {
                val clip: ClipData = ClipData.newPlainText("zhw", binding.tvAccount.text)
                clipboard.setPrimaryClip(clip)
                showToast("复制成功")
            }
            // The password button copies tvOrderStartTime, which holds mm as set above.
            binding.tvPassword.setOnClickListener {
                val clip: ClipData = ClipData.newPlainText("zhw", binding.tvOrderStartTime.text)
                clipboard.setPrimaryClip(clip)
                showToast("复制成功")
            }
            // An isGuard of 1 shows the pay button, which only shows a toast. A later event-bus
            // value of -100 can hide it again.
            if (data.isGuard == 1) {
                binding.tvPayMoney.visibility = View.VISIBLE
                binding.tvPayMoney.setOnClickListener {
                    showToast("功能已关闭，请联系客服")
                }
            } else {
                binding.tvPayMoney.visibility = View.GONE
            }
        }
    }

    /**
     * Called from initView before any order arrives. The status views reveal these rows
     * selectively afterwards.
     */
    private fun hideAllActionViews() {
        binding.tvPayMoney.visibility = View.GONE
        binding.llReturnMoney.visibility = View.GONE
        binding.llReturnService.visibility = View.GONE
        binding.llAccountPwd.visibility = View.GONE
    }

    /**
     * 获取当前单子的基本信息
     */
    private fun showBaseInfo(data: OrderVO) {
        // Logo and text below come straight from the current OrderVO on every emission.
        binding.ivAccountLogo.loadImage(hostContext, data.imgurl, 8)
        val spanUtils = SpanUtils()
        if (data.yx == "android") { //android
            spanUtils.appendImage(R.drawable.icon_list_flag_android, 2)
            spanUtils.append(" ")
        } else if (data.yx == "ios") {
            spanUtils.appendImage(R.drawable.icon_list_flag_ios, 2)
            spanUtils.append(" ")
        }
        spanUtils.append(data.pn.stringOrDefault())
        // The title shows pn directly.
        binding.tvAccountTitle.text = data.pn
        // Game, zone and server names are joined with slashes and interpolated as they are,
        // without stringOrDefault.
        binding.tvAccountTag.text =
            "${data.gameName}/${data.zoneName}/${data.gameServerName}"

        // tvOrderId shows the order price pm to two decimals, for example 30.0 as 30.00元.
        binding.tvOrderId.text = "${String.format("%.2f", data.pm)}元"
        // hongbaoUseMoney must be non-null, or the !! throws before the rest of the base info is
        // filled.
        binding.tvRpMoney.text = "${String.format("%.2f", data.hongbaoUseMoney!!)}元"
        // tvReturnMoney carries the role name jsm after its label.
        binding.tvReturnMoney.text = "角色名：${data.jsm.stringOrDefault()}"

        // A positive bzmoney after doubleOrDefault reveals the deposit line and adds the deposit
        // to the remaining price. Otherwise the line is hidden and 0.00 is shown.
        if (data.bzmoney.doubleOrDefault() > 0) {
            binding.yajinLine.visibility = View.VISIBLE
            binding.tvYajinMoney.text = "${String.format("%.2f", data.bzmoney)}元"
            updateRemainPrice(true, data)
        } else {
            binding.yajinLine.visibility = View.GONE
            binding.tvYajinMoney.text = "0.00"
            updateRemainPrice(false, data)
        }

        // tvOrderHid shows the order id, and tvOrderEndTime shows actId.
        binding.tvOrderHid.text = data.id
        binding.tvOrderEndTime.text = data.actId

        // stimer appears twice, in tvOrderPayTime and tvOrderMoney. etimer goes to tvComplaint.
        binding.tvOrderPayTime.text = data.stimer
        binding.tvComplaint.text = data.etimer
        binding.tvOrderMoney.text = data.stimer

        // 快速上号 shfs==3 | 明文密码 shfs 非3
        if (data.shfs == 3) {
            // Quick-login badge: a rounded dp8 background in color_df_965bf.
            binding.tvAlWay.text = "快速上号"
            binding.tvAlWay.background = DrawableCreator.Builder()
                .setCornersRadius(binding.tvAlWay.context.getDimensionFloat(R.dimen.dp8))
                .setSolidColor(hostContext.getColorValue(R.color.color_df_965bf)).build()
        } else {
            // Plain-password badge: the same rounded dp8 shape in color_df_366cff.
            binding.tvAlWay.text = "明文密码"
            binding.tvAlWay.background = DrawableCreator.Builder()
                .setCornersRadius(binding.tvAlWay.context.getDimensionFloat(R.dimen.dp8))
                .setSolidColor(hostContext.getColorValue(R.color.color_df_366cff)).build()
        }
    }

    /**
     * Remaining price is pm, plus bzmoney when hasYajin, minus hongbaoUseMoney when positive. It
     * is rounded half-up to two places and written to tvPasswordCopy.
     */
    private fun updateRemainPrice(hasYajin: Boolean, bean: OrderVO) {
        var remainPrice = bean.pm
        if (hasYajin) {
            // Example: pm 30.00 with bzmoney 10.00 gives 40.00 before the red-packet deduction.
            remainPrice += bean.bzmoney.doubleOrDefault()
        }
        if (bean.hongbaoUseMoney.doubleOrDefault() > 0) {
            // Continuing the example, a hongbaoUseMoney of 5.00 leaves 35.00. BigDecimal takes the
            // double's exact binary value and only then rounds, so 34.9999999 displays as 35.00.
            val price = BigDecimal(
                remainPrice - bean.hongbaoUseMoney.doubleOrDefault()
            ).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            binding.tvPasswordCopy.text = "${price}元"
        } else {
            val price =
                BigDecimal(remainPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            binding.tvPasswordCopy.text = "${price}元"
        }
    }
}
