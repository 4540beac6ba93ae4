/*
 * Waits for a helper to be assigned to an order, then hands off to an automatic login once one
 * arrives. initEvent asks the view model for the order's helper status, and handleHelperStatus
 * starts three things: a timer that hides the no-wait option, a timer that rotates tip texts, and
 * a WebSocket. The socket's status messages either start a login flow and restart the progress
 * timer, or end the activity. Leaving early goes through a confirmation dialog and a
 * cancel-recommend query, and each exit in this code calls finish(), several of them with result
 * 1000. onDestroy cancels all three timers and stops the socket.
 */
package com.bz.zh.ui.fastlogin

import android.os.CountDownTimer
import android.view.View
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.ActivityAutologinAssistBinding
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.gson
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.net.Api
import com.bz.zh.net.ws.WSHelperSendVO
import com.bz.zh.net.ws.WSHzHelperVO
import com.bz.zh.net.ws.WSOwner
import com.bz.zh.ui.order.OrderSuccessPreVM
import com.bz.zh.vo.OrderHelperStatusVO
import com.shenma.merchantassist.AssistUtils
import com.shenma.merchantassist.utils.LogUtils
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.random.Random

class AutologinAssistActivity : BaseAppCompatActivity<ActivityAutologinAssistBinding>(
    ActivityAutologinAssistBinding::inflate
) {

    override fun initEvent() {
        binding.noWaitText.setOnClickListener { showAuthDialog(it) }
        // handleHelperStatus runs for each status value this LiveData emits; the request on the
        // next line triggers the load for this order.
        orderViewModel.getOrderHelperStatus().observe(this) { handleHelperStatus(it) }
        orderViewModel.getOrderHzHelp(orderId)
    }

    override fun onDestroy(){
        // Timers are cancelled and the socket stopped before super, because their callbacks write
        // to binding views and can call finish().
        preWaitTimer?.cancel()
        noShowTimer?.cancel()
        wsTimer?.cancel()
        wsOwner?.stop()
        super.onDestroy()
    }

    /**
     * Read from the launch arguments under key "orderId"; it is used by the status query, the
     * socket payload and the cancel query.
     */
    private val orderId: String by activityStringArg("orderId")

    /**
     * Passed to both login hand-offs started from the socket callback.
     */
    private val unlockCode: String by activityStringArg("unlockCode")

    private val orderViewModel by viewModels<OrderSuccessPreVM>()

    private var preWaitTimer: CountDownTimer? = null

    private var noShowTimer: CountDownTimer? = null

    private var wsOwner: WSOwner? = null

    private var wsTimer: CountDownTimer? = null

    /**
     * A null vo makes both durations 0, so nothing is hidden, rotated or connected.
     */
    private fun handleHelperStatus(vo: OrderHelperStatusVO?) {
        // noShowTime is in seconds: a value of 30 hides both no-wait views for 30 000 ms, and
        // onFinish shows them again.
        val noShowTime = vo?.helperNoShowTime.let { it ?: 0 }
        if (noShowTime > 0) {
            binding.noWaitText.visibility = View.GONE
            binding.noWaitNoticeText.visibility = View.GONE
            noShowTimer = object : CountDownTimer(noShowTime * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    binding.noWaitText.visibility = View.VISIBLE
                    binding.noWaitNoticeText.visibility = View.VISIBLE
                }
            }
            noShowTimer?.start()
        }
        // Only a positive pre-wait value opens the socket. The same value becomes the progress
        // bar's max and is multiplied by 1000 for the tip timer, so 60 gives a 60 000 ms timer
        // that ticks every 5 s.
        val preWaitTime = vo?.helperPreWaitMS.let { it ?: 0 }
        if (preWaitTime > 0) {
            registerWSNotification(preWaitTime)
            // Tip rotation needs a non-null text list. An empty list keeps the current tip;
            // otherwise each tick shows a randomly picked entry, which may repeat.
            vo?.preWaitTexts?.let {
                preWaitTimer = object : CountDownTimer(preWaitTime * 1000L, 5000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (it.isNotEmpty()) binding.tipText.text = it[Random.nextInt(it.size)]
                    }

                    override fun onFinish() {

                    }
                }
                preWaitTimer?.start()
            }

        }
    }

    /**
     * Cleared after the first login hand-off, so later status-1 messages only restart the progress
     * timer.
     */
    private var autoLoginPending = true

    private fun registerWSNotification(preWaitTotalTime: Int) {
        // Max must be set before any ProgressTimer runs, because that timer computes progress as
        // totalTime minus the seconds left.
        binding.progressBar.max = preWaitTotalTime
        wsOwner = WSOwner().apply {
            this.setLogTag("WS自动协助")
            this.setAction("order_helper")
            this.setHeartInterval(3_000)
            this.setSendVo(WSHelperSendVO().apply {
                this.action = "order_helper"
                this.order_id = orderId
                this.userid = userCache.getCacheString("user_name")
            })
            // Each message is parsed as WSHzHelperVO. Status 1 means a helper is available; 0, 2
            // and 7 close with result 1000; any other status shows the server message and closes.
            this.setCallback {
                val wsVO = gson.fromJson(it, WSHzHelperVO::class.java)
                val data = wsVO.data
                val status = wsVO.status
                when {
                    status == 1 -> {
                        val helperId = data?.helperId.orEmpty()
                        val authType = data?.authType.let { it ?: 0 }
                        val authChildType = data?.authChildType.orEmpty()
                        // The direct start needs a non-empty helperId and authType 2 or 3.
                        // Otherwise a "plan_b" child type hands off to HpPlanBTransitHelper
                        // instead.
                        if (autoLoginPending && helperId.isNotEmpty() && (authType == 2 || authType == 3)) {
                            LogUtils.setDebug(false)
                            AssistUtils.start(
                                ContextProvider.mAppContext,
                                Api.baseUrl + "/",
                                2510,
                                "1.0.0",
                                "400100202",
                                unlockCode,
                                helperId
                            )
                            autoLoginPending = false
                        } else if (autoLoginPending && authChildType == "plan_b") {
                            // If the plan-B helper is already running, autoLoginPending stays
                            // true, so a later message can try again.
                            if (!HpPlanBTransitHelper.isRunning()) {
                                //开启定时器
                                HpPlanBTransitHelper.start(
                                    helperId,
                                    unlockCode,
                                    (data?.cutDownTime.let { it ?: 0 }) * 1000L
                                )
                                autoLoginPending = false
                            }
                        }

                        // The old timer is cancelled so only one ProgressTimer writes to the bar.
                        // Each status-1 message restarts it with the new cutDownTime.
                        wsTimer?.cancel()

                        wsTimer = ProgressTimer(
                            this@AutologinAssistActivity,
                            preWaitTotalTime,
                            (data?.cutDownTime.let { it ?: 0 }) * 1000L
                        ).start()
                    }

                    status == 0 || status == 2 || status == 7 -> {
                        setResult(1000)
                        finish()
                    }

                    else -> {
                        showToast(wsVO.message)
                        finish()
                    }
                }
            }
            this.start()
        }
    }

    /**
     * Back never reaches super, so it does not close the activity directly; it opens the same
     * confirmation dialog as the no-wait text.
     */
    override fun onBackPressed() {
        AlAuthAssistDialog.newInstance().apply {
            setCallback {
                it.dismissWithoutStateLoss()
                //判断是否允许进入游戏
                queryCancelRecommend()
            }
        }.showDialog(supportFragmentManager)
    }

    /**
     * Whatever the response, the activity finishes. Result 1000 is set only when the server
     * reports canStartGame == 1; every other case shows the server message.
     */
    private fun queryCancelRecommend() {
        loadingState.postValue(true)
        orderViewModel.getHzHelpCancelRecommend(orderId).observe(this) {
            loadingState.postValue(false)
            if (it.isSuccess) {
                if ((it.data?.canStartGame.let { it ?: 0 }) == 1) {
                    setResult(1000)
                } else showToast(it.message)
            } else {
                showToast(it.message)
            }
            finish()
        }
    }

    private fun showAuthDialog(view: View) {
        AlAuthAssistDialog.newInstance().apply {
            setCallback {
                it.dismissWithoutStateLoss()
                //判断是否允许进入游戏
                queryCancelRecommend()
            }
        }.showDialog(supportFragmentManager)
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Drives the progress bar and percentage text for one countdown. The bar's max is the pre-wait
     * total set in registerWSNotification.
     */
    class ProgressTimer(
        private val activity: AutologinAssistActivity,
        private val totalTime: Int,
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Example: totalTime 60 with 45 500 ms left gives 45 s after integer division, so
            // progress is 15, the ratio is 0.25 and the text reads "25.0%". If cutDownTime is
            // shorter than totalTime the bar starts partway, so 40 s of 60 starts at 20.
            activity.binding.progressBar.progress = totalTime - (millisUntilFinished / 1000).toInt()
            // The ratio reads the bar's stored progress back rather than the computed value, and
            // is rounded half-up to two decimals before it is scaled to a percentage.
            val progress = activity.binding.progressBar.progress.toDouble() / totalTime
            val value =
                BigDecimal(progress).setScale(2, RoundingMode.HALF_UP).toDouble()
            activity.binding.progressText.text = "${(value * 100)}%"
        }

        override fun onFinish() {

        }
    }
}
