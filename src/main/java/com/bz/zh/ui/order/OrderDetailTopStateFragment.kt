/*
 * Shows the top status banner of an order detail screen, driven by the order published by the
 * activity-scoped OrderDetailVM. Each order update sets the status title and description, toggles
 * the customer-service, refund-process and complaint-detail entries, and posts an action-button
 * label through the view model's pairLiveData. For an ongoing order, a CountDownTimer rewrites the
 * remaining time every second; when it finishes, it broadcasts a state-change event and refetches
 * the order. The single timer field is cancelled on complaint or withdrawal states, on a recall
 * event of -100, and when the view is destroyed.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.activityViewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentOrderDetailTopStateBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.intOrZero
import com.bz.zh.extension.longOrZero
import com.bz.zh.extension.stringOrEmpty
import com.bz.zh.ui.wallet.MyWalletActivity
import com.bz.zh.vo.OrderVO
import com.jeremyliao.liveeventbus.LiveEventBus

class OrderDetailTopStateFragment : BaseFragment<FragmentOrderDetailTopStateBinding>(
    FragmentOrderDetailTopStateBinding::inflate
) {

    /**
     * Scoped to the host activity, so the order data, orderId and action-button channel are shared
     * with whatever else that activity hosts.
     */
    private val viewModel: OrderDetailVM by activityViewModels()

    /**
     * At most one countdown is tracked; showCountdownState cancels the previous one before
     * replacing it, so repeated order updates do not stack timers.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The complaint-detail and refund-process entries start hidden and are switched on only when
     * an order asks for them.
     */
    override fun initView() {
        hideActionViews()
    }

    override fun initEvent() {
        // Bound to viewLifecycleOwner so updates stop once the view, and with it the binding, is
        // gone.
        viewModel.orderLiveData.observe(viewLifecycleOwner) { orderVO ->
            handleOrderStatus(orderVO)
        }
        // Observed with the fragment itself as owner; the handler only touches the timer, not the
        // binding.
        LiveEventBus.get("order_recall_detail_state", Int::class.java)
            .observe(this) { state ->
                handleRecallState(state)
            }
    }

    private fun handleOrderStatus(orderVO: OrderVO) {
        // Status codes other than 0, 1, 2, 3 and 5 leave the banner untouched, but the complaint
        // entry below is still refreshed.
        when (orderVO.orderStatus) {
            0 -> {
                if (orderVO.orderStart == 1) {
                    val text = if (orderVO.verify == 1) {
                        "撤单被驳回，订单进行中"
                    } else {
                        "订单进行中..."
                    }
                    binding.tvOrderStatus.text = text
                    // The first element is true only in this ongoing branch; the label is "启动游戏"
                    // when shfs is 3, otherwise empty. postValue delivers later on the main
                    // thread.
                    viewModel.pairLiveData.postValue(true to if (orderVO.shfs == 3) "启动游戏" else "")
                    showCountdownState(orderVO)
                } else if (orderVO.orderStart == 0) {
                    // No countdown is started here; showCompletedState hides the description line.
                    binding.tvOrderStatus.text = "订单已完成(预约未开始)..."
                    showCompletedState(orderVO)
                }
            }
            1 -> {
                binding.tvOrderStatus.text = "订单投诉中..."
                // Stops any countdown left from an earlier ongoing state, so its onFinish cannot
                // trigger a refetch while the complaint is open.
                countDownTimer?.cancel()
                if (orderVO.showCancelComplain == 1) {
                    viewModel.pairLiveData.postValue(false to "取消投诉")
                }
                showComplaintState(orderVO)
            }
            2 -> {
                binding.tvOrderStatus.text = "订单已完成"
                showCompletedState(orderVO)
                // A null haoZt becomes an empty string, so it gets "找相似" rather than "再来一单".
                if (orderVO.haoZt.stringOrEmpty() == "0") {
                    viewModel.pairLiveData.postValue(false to "再来一单")
                } else {
                    viewModel.pairLiveData.postValue(false to "找相似")
                }
                // Completed orders and withdrawn orders both ask the view model to stop its VPN
                // service.
                viewModel.stopVpnService()
            }
            3, 5 -> {
                binding.tvOrderStatus.text = "订单已撤单"
                countDownTimer?.cancel()
                showRefundState(orderVO)
                if (orderVO.haoZt.stringOrEmpty() == "0") {
                    viewModel.pairLiveData.postValue(false to "重新下单")
                } else {
                    viewModel.pairLiveData.postValue(false to "找相似")
                }
                viewModel.stopVpnService()
            }
        }
        // Runs after whichever branch was taken, including unmatched statuses.
        updateComplaintEntry(orderVO)
    }

    private fun handleRecallState(state: Int?) {
        // Only -100 acts; any other value, including null, is ignored.
        when (state) {
            -100 -> {
                countDownTimer?.cancel()
            }
            else -> {}
        }
    }

    private fun hideActionViews() {
        binding.tvRecallInfoMore.visibility = View.GONE
        binding.tvTopRefundProcess.visibility = View.GONE
    }

    private fun updateComplaintEntry(orderVO: OrderVO?) {
        // This is null when either the order or its tsList is null; the intOrZero comparison below
        // decides visibility.
        val recallCount = orderVO?.tsList?.size
        if (recallCount.intOrZero() > 0) {
            binding.tvRecallInfoMore.visibility = View.VISIBLE
            // The listener is replaced on every update, so the extras always come from the latest
            // order.
            binding.tvRecallInfoMore.setOnClickListener {
                startActivity(Intent(hostContext, OrderComplaintMoreActivity::class.java).apply {
                    putExtra("orderId", viewModel.orderId)
                    putExtra("hasRefundProcess", orderVO?.refundShow.intOrZero() == 1)
                    putExtra("appeal_timeout", orderVO?.appealTimeOut)
                })
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            binding.tvRecallInfoMore.visibility = View.GONE
        }
    }

    private fun showCompletedState(orderVO: OrderVO) {
        binding.tvTopCustomerService.visibility = View.GONE
        binding.tvOrderStatus.visibility = View.VISIBLE
        binding.tvOrderStatusDesc.visibility = View.GONE
        // The refund entry is only ever made visible after initView, so once shown it stays shown
        // for the life of the view.
        if (orderVO.refundShow.intOrZero() == 1) {
            binding.tvTopRefundProcess.visibility = View.VISIBLE
        }
    }

    private fun showCountdownState(orderVO: OrderVO) {
        binding.tvTopCustomerService.visibility = View.GONE
        binding.tvOrderStatus.visibility = View.VISIBLE
        binding.tvOrderStatusDesc.visibility = View.VISIBLE
        // Both flags are fixed when the timer is created and captured by its callbacks, so later
        // order changes need a new timer.
        val isOngoing = orderVO.orderStatus == 0 && orderVO.orderStart == 1
        val isPreBooked = orderVO.orderStatus == 0 && orderVO.orderStart == 0
        // remainTime is in seconds; for example, 90 becomes 90000 ms. Zero or less starts no timer
        // and leaves the description text as it was.
        val remainingMillis = orderVO.remainTime.longOrZero() * 1000
        if (remainingMillis > 0) {
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(remainingMillis, 1000) {
                override fun onTick(millis: Long) {
                    // Example: millis 93784000 gives 93784 s, so day 1, hour 2 (7384 / 3600),
                    // minute 3 (184 / 60), second 4, and shows "剩余1天2小时3分钟".
                    val totalSeconds = millis / 1000
                    val day = (totalSeconds / 86400).toInt()
                    val hour = (totalSeconds % 86400 / 3600).toInt()
                    val minute = (totalSeconds % 86400 % 3600 / 60).toInt()
                    val second = (totalSeconds % 86400 % 3600 % 60).toInt()
                    // The largest nonzero unit picks the format; seconds appear only when under an
                    // hour remains. If every unit is zero, the text is not updated.
                    if (day > 0) {
                        if (isOngoing) {
                            binding.tvOrderStatusDesc.text = "剩余$day" + "天$hour" + "小时$minute" + "分钟"
                        } else if (isPreBooked) {
                            binding.tvOrderStatusDesc.text =
                                "距离订单开始剩余$day" + "天$hour" + "小时$minute" + "分钟"
                        }
                    } else if (hour > 0) {
                        if (isOngoing) {
                            binding.tvOrderStatusDesc.text = "剩余$hour" + "小时$minute" + "分钟"
                        } else if (isPreBooked) {
                            binding.tvOrderStatusDesc.text = "距离订单开始剩余$hour" + "小时$minute" + "分钟"
                        }
                    } else if (minute > 0) {
                        if (isOngoing) {
                            binding.tvOrderStatusDesc.text = "剩余$minute" + "分钟$second" + "秒"
                        } else if (isPreBooked) {
                            binding.tvOrderStatusDesc.text =
                                "距离订单开始剩余$minute" + "分钟$second" + "秒"
                        }
                    } else if (second > 0) {
                        if (isOngoing) {
                            binding.tvOrderStatusDesc.text = "剩余$second" + "秒"
                        } else if (isPreBooked) {
                            binding.tvOrderStatusDesc.text = "距离订单开始剩余$second" + "秒"
                        }
                    }
                }

                override fun onFinish() {
                    // After the event is posted, the refetched order comes back through
                    // orderLiveData and re-enters handleOrderStatus.
                    LiveEventBus.get<Boolean>("order_state_change").post(true)
                    viewModel.fetchOrderDetail(viewModel.orderId)
                }
            }.also { it.start() }
        }
    }

    private fun showRefundState(orderVO: OrderVO) {
        binding.tvOrderStatus.visibility = View.VISIBLE
        binding.tvTopCustomerService.visibility = View.GONE
        binding.tvOrderStatusDesc.visibility = View.VISIBLE
        // isAccount 1 means a refund to the original payment route; refundResult 1 then
        // distinguishes a completed refund from a pending one.
        if (orderVO.isAccount.intOrZero() == 1) {
            if (orderVO.refundResult.intOrZero() == 1) {
                binding.tvOrderStatusDesc.text = "订单金额已原路退回至支付账户"
            } else {
                binding.tvOrderStatusDesc.text = "订单金额将在1-5个工作日内原路退回至支付账户"
            }
        } else {
            try {
                val desc = "订单金额已退还至账户余额中，点击查看"
                val ss = SpannableString(desc)
                val click = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(hostContext, MyWalletActivity::class.java))
                        ThinkingDataAutoTrackHelper.trackViewOnClick(widget, "")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Overrides the default link colour while keeping the underline, so the
                        // clickable part stands out in the description.
                        ds.color = hostContext.getColorValue(R.color.color_df_white)
                        ds.isUnderlineText = true
                    }
                }
                // The span covers the trailing four characters "点击查看"; the index is found by
                // indexOf in the same constant, and 4 is that phrase's length.
                ss.setSpan(
                    click,
                    desc.indexOf("点击查看"),
                    desc.indexOf("点击查看") + 4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.tvOrderStatusDesc.text = ss
                // Without LinkMovementMethod, the TextView does not dispatch taps to the
                // ClickableSpan.
                binding.tvOrderStatusDesc.movementMethod = LinkMovementMethod.getInstance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (orderVO.refundShow.intOrZero() == 1) {
            binding.tvTopRefundProcess.visibility = View.VISIBLE
        }
    }

    private fun showComplaintState(orderVO: OrderVO) {
        binding.tvOrderStatus.visibility = View.VISIBLE
        binding.tvOrderStatusDesc.visibility = View.VISIBLE
        if (orderVO.isAccount.intOrZero() == 1) {
            binding.tvOrderStatusDesc.text = "投诉完成后，订单金额将原路退回至支付账户"
        } else {
            binding.tvOrderStatusDesc.text = "投诉完成后，订单金额将退回示例平台余额，如您有相关问题可联系示例平台客服。"
        }
        // Only the complaint state shows the customer-service entry; every other state hides it.
        binding.tvTopCustomerService.visibility = View.VISIBLE
        if (orderVO.refundShow.intOrZero() == 1) {
            binding.tvTopRefundProcess.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        // Cancelled before super so no tick or finish callback writes to the banner after its view
        // is destroyed.
        countDownTimer?.cancel()
        super.onDestroyView()
    }

}
