package com.bz.zh.ui.order

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.text.Html
import android.view.View
import androidx.activity.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.ActivityOrderSuccessPreBinding
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.gson
import com.bz.zh.extension.showToast
import com.bz.zh.extension.toIntOr
import com.bz.zh.extension.toStringOr
import com.bz.zh.extension.userCache
import com.bz.zh.net.Api
import com.bz.zh.net.ws.WSHelperSendVO
import com.bz.zh.net.ws.WSHzHelperVO
import com.bz.zh.net.ws.WSOwner
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.shenma.merchantassist.AssistUtils
import com.shenma.merchantassist.utils.LogUtils

class OrderSuccessPreActivity :
    BaseAppCompatActivity<ActivityOrderSuccessPreBinding>(ActivityOrderSuccessPreBinding::inflate) {

    private val viewModel by viewModels<OrderSuccessPreVM>()

    private val orderId by activityStringArg("orderId")
    private val unlockCode by activityStringArg("unlockCode")
    private val quickWaitTime by activityIntArg("quickWaitTime")
    private val normalWaitTime by activityIntArg("normalWaitTime")
    private val skipOrderSuccessFlag by activityBooleanArg("skipOrderSuccessFlag")

    private lateinit var userName: String

    private var waitTimer: CountDownTimer? = null
    private var lockTimer: CountDownTimer? = null
    private var noShowTimer: CountDownTimer? = null
    private var wsOwner: WSOwner? = null
    /**
     * 1 = notified, 2 = preparing or locked, 3 = interception tip. This value chooses the text in
     * showTipDialog.
     */
    private var stepState = 1
    private var shouldStartAssist = true
    private var accountReady: Boolean = false

    @SuppressLint("SetTextI18n")
    override fun initView() {
        userName = userCache.getString("user_name")
        if (quickWaitTime > 0) {
            accountReady = false
            binding.apply {
                tvNoWait.visibility = View.GONE
                titleBar.visibility = View.GONE
                tvStateHint.text = "号主正在飞速处理，请耐心等待"
                tvHint1.text =
                    Html.fromHtml("为保障您的顺利登陆,号主正在帮您准备账号，过程大概需要${quickWaitTime}秒，请耐心等待<font color=\"#F6194F\">(该过程不消耗您的订单时长)</font>")
                tvHint2.text =
                    "若上号失败，请再次点击启动游戏，如果发现问题请在10分钟内即时截图投诉，10分钟后默认已经检查完毕，此时投诉将会扣除对应押金。"
                circleProgressBar.setMaxValue(quickWaitTime.toFloat())
                tvCtwStep1.visibility = View.INVISIBLE
                ctwStep1.visibility = View.INVISIBLE
                ivStep1.setImageResource(R.drawable.icon_helper_pre2)
                ivStep2.setImageResource(R.drawable.icon_helper_pre2)
                // The ring fills as time runs out. With quickWaitTime 20 and 5000 ms left it shows
                // 20 - 5 = 15.
                ctwStep2.startCountdown(quickWaitTime * 1000L, onTick = {
                    circleProgressBar.setValue(quickWaitTime - (it / 1000).toFloat())
                }) {
                    finishPreparing(500)
                }
            }
        }

        // If both wait times are positive, this block runs after the quick one and overrides the
        // title bar and hint texts.
        if (normalWaitTime > 0) {
            binding.apply {
                titleBar.visibility = View.VISIBLE
                tvHint1.text =
                    Html.fromHtml("为保障您的顺利登陆，号主正在帮您准备账号，过程预计需要${formatMinutes(normalWaitTime)}分钟，请耐心等待<font color=\"#F6194F\">(该过程不消耗您的订单时长)</font>")
                tvHint2.text =
                    "准备好的账号上号更流畅,重新下单可能花费时间更久。若您不想等待可在10s后进行选择不再等待。"
            }

            // 获取忽略按钮配置
            viewModel.getOrderHelperStatus().observe(this) {
                binding.tvHint2.text =
                    "准备好的账号上号更流畅,重新下单可能花费时间更久。若您不想等待可在${it?.helperConfigNoShow.toIntOr()}s后进行选择不再等待。"
                // 计算隐藏时长
                val helperNoShowTime = it?.helperNoShowTime.toIntOr()
                if (helperNoShowTime > 0) {
                    binding.tvNoWait.visibility = View.GONE
                    // Only onFinish matters here; it reveals the tvNoWait button once
                    // helperNoShowTime seconds have passed.
                    noShowTimer = object : CountDownTimer(helperNoShowTime * 1000L, 1000) {
                        override fun onTick(p0: Long) {}
                        override fun onFinish() {
                            binding.tvNoWait.visibility = View.VISIBLE
                        }
                    }
                    noShowTimer?.start()
                } else {
                    binding.tvNoWait.visibility = View.VISIBLE
                }

                // 连接ws啦
                registerWSNotification()
            }

            viewModel.getOrderHzHelp(orderId)
        }
    }

    private fun registerWSNotification() {
        // normalWaitTime is the max that the wait timer's progress values are measured against.
        binding.circleProgressBar.setMaxValue(normalWaitTime.toFloat())
        wsOwner = WSOwner().apply {
            this.setAction("order_helper")
            this.setHeartInterval(3000L)
            this.setSendVo(WSHelperSendVO().apply {
                this.action = "order_helper"
                this.order_id = this@OrderSuccessPreActivity.orderId
                this.userid = userName
            })
            // status 1 is a progress update, 2 means the account is ready, and anything else is
            // treated as a failure that cancels the wait.
            this.setCallback {
                val data = gson.fromJson(it, WSHzHelperVO::class.java)
                when (data.status) {
                    1 -> {
                        val helperId = data.data?.helperId.toStringOr()
                        val authType = data.data?.authType.toIntOr()
                        // 启动
                        if (shouldStartAssist && helperId.isNotEmpty()) {
                            if (authType == 2 || authType == 3) {
                                LogUtils.setDebug(false)
                                AssistUtils.start(
                                    ContextProvider.getContext(), Api.baseUrl + "/", 2510, "1.0.0",
                                    "APP_ID_PLACEHOLDER", unlockCode, helperId
                                )
                                // Status-1 messages keep arriving, so this flag keeps
                                // AssistUtils.start to at most one call. It is cleared only when
                                // the assist actually starts (authType 2 or 3), so a later message
                                // can still start it.
                                shouldStartAssist = false
                            }
                        }
                        binding.tvHint1.text = Html.fromHtml(
                            "为保障您的顺利登陆，号主正在帮您准备账号，" +
                                    "过程预计需要${formatMinutes(data.data?.confPreTime.toIntOr())}-" +
                                    "${formatMinutes(data.data?.totalTime.toIntOr())}分钟，" +
                                    "请耐心等待<font color=\"#F6194F\">(该过程不消耗您的订单时长)</font>"
                        )

                        // Each status-1 message restarts the countdown. Cancelling first keeps two
                        // timers from driving the progress ring at once.
                        waitTimer?.cancel()
                        waitTimer = object :
                            CountDownTimer(data.data?.cutDownTime.toIntOr() * 1000L, 1000L) {
                            override fun onTick(p0: Long) {
                                // The ring counts up toward normalWaitTime, the max set in
                                // registerWSNotification. For example, with 300 and 120 s left it
                                // shows 180.
                                binding.circleProgressBar.setValue(normalWaitTime - (p0 / 1000).toFloat())
                            }

                            override fun onFinish() {

                            }
                        }
                        waitTimer?.start()

                        val preStatus = data.data?.preStatus.toIntOr()
                        if (preStatus == 1) {
                            stepState = 2
                            binding.apply {
                                tvStateHint.text = "号主已在准备中，再稍等一下下哦"
                                ivStep1.setImageResource(R.drawable.icon_helper_pre2)
                                tvCtwStep1.visibility = View.INVISIBLE
                                ctwStep1.visibility = View.INVISIBLE
                                tvCtwStep2.visibility = View.VISIBLE
                                ctwStep2.visibility = View.VISIBLE
                                ctwStep2.startCountdown(
                                    data.data?.cutDownTime.toIntOr() * 1000L
                                )
                            }
                        } else {
                            binding.apply {
                                tvStateHint.text = "已经通知号主尽快准备，请耐心等候"
                                tvCtwStep2.visibility = View.INVISIBLE
                                ctwStep2.visibility = View.INVISIBLE
                                tvCtwStep1.visibility = View.VISIBLE
                                ctwStep1.visibility = View.VISIBLE
                                ctwStep1.startCountdown(
                                    data.data?.haoPreTime.toIntOr() * 1000L
                                )
                            }
                        }

                        // lockStatus 为 1 时按钮暂不可用，倒计时显示剩余秒数
                        if (data.data?.lockStatus.toIntOr() == 1) {
                            stepState = 2
                            updateCancelButton(false)
                            lockTimer?.cancel()
                            lockTimer = object : CountDownTimer(
                                data.data?.lockCutDownTime.toIntOr() * 1000L, 1000L
                            ) {
                                override fun onTick(p0: Long) {
                                    binding.tvNoWait.text = "不等了（${p0 / 1000}s）"
                                }

                                override fun onFinish() {

                                }
                            }
                            lockTimer?.start()
                        } else {
                            updateCancelButton(true)
                            binding.tvNoWait.text = "不等了"
                        }

                        // tipStatus 1表示开启拦截提示
                        if (data.data?.tipStatus.toIntOr() == 1) {
                            stepState = 3
                            showTipDialog()
                        }

                        // stepState 3 only chooses the message for the dialog just shown. Dropping
                        // back to 2 means a later tap on tvNoWait shows the stage-2 message.
                        if (stepState == 3) {
                            stepState = 2
                        }
                    }

                    2 -> {
                        binding.ivStep2.setImageResource(R.drawable.icon_helper_pre2)
                        // The socket and all timers stop first, so no further update can overwrite
                        // the "ready" state during the 2.5 s delay.
                        stopTimers()
                        // 2.5s后跳转并关闭当前窗口
                        finishPreparing(2500)
                    }

                    else -> {
                        // On failure the button is usable again, the socket and timers stop, and
                        // the cancel-and-recommend flow starts.
                        showToast(data.message)
                        updateCancelButton(true)
                        binding.tvNoWait.text = "不等了"

                        stopTimers()
                        cancelHzHelp()
                    }
                }
            }
            this.start()
        }
    }

    override fun initEvent() {
        binding.tvNoWait.setOnClickListener {
            showTipDialog()
        }
        binding.titleBar.setOnLeftClickListener {
            onBackPressed()
        }
    }

    /**
     * This also stops the socket, so no tick or message touches the views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        stopTimers()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back does nothing until the account is ready, so the user can't leave mid-preparation.
        // finishPreparing sets accountReady before its delayed call here, which is what lets that
        // call finish the activity and stop the assist.
        if (accountReady) {
            finish()
            AssistUtils.setStop()
        }
    }

    /**
     * Swipe-back is off, so it can't bypass the accountReady check in onBackPressed.
     */
    override val isSlideBackEnabled: Boolean
        get() = false

    private fun updateCancelButton(enabled: Boolean) {
        if (enabled) {
            binding.tvNoWait.isEnabled = true
            binding.tvNoWait.alpha = 1F
        } else {
            binding.tvNoWait.isEnabled = false
            binding.tvNoWait.alpha = 0.5F
        }
    }

    private fun showTipDialog() {
        val msg = when (stepState) {
            1 -> {
                "我们已经督促号主处理，准备好的账号上号更流畅，重新下单可能花费时间更久哦，要再等一下嘛。"
            }
            2 -> {
                "号主已经在加速准备，准备好的账号上号更流畅，重新下单可能花费时间更久哦，可以再稍等一下下嘛。"
            }
            3 -> {
                "号主已经在加速准备，请再等等！若您不想等待，系统将为您自动撤单。"
            }
            else -> "我们已经督促号主处理，准备好的账号上号更流畅，重新下单可能花费时间更久哦，要再等一下嘛。"
        }
        val tipDialog = CommonTipBtn2Dialog.create().apply {
            this.setContent(msg)
            this.setLeftButton("立即撤单") {
                it.dismissWithoutStateLoss()
                cancelHzHelp()
            }
            this.setRightButton("再等等") {
                it.dismissWithoutStateLoss()
            }
        }

        tipDialog.showDialog(supportFragmentManager)
    }

    /**
     * Seconds are turned into whole minutes with truncation, for example 150 -> 2 and 61 -> 1. Any
     * value of 60 or less, including zero or a negative, shows 1.
     */
    private fun formatMinutes(timeS: Int): Int =
        if (timeS > 60) {
            timeS / 60
        } else {
            1
        }

    /**
     * The activity is not finished here. On success, dismissing the recommendation dialog opens
     * the order detail; on failure only a toast is shown.
     */
    private fun cancelHzHelp() {
        viewModel.getHzHelpCancelRecommend(orderId).observe(this) {
            if (it.isSuccess) {
                val dialog = OrderPreFailRecommendDialog.newInstance(
                    it.message, orderId, it.data?.list ?: arrayListOf()
                )
                dialog.setDismissCallback {
                    val intent = Intent(this@OrderSuccessPreActivity, OrderDetailActivity::class.java)
                    intent.putExtra("orderId", orderId)
                    startActivity(intent)
                }
                dialog.showDialog(supportFragmentManager)
            } else {
                showToast(it.message)
            }
        }
    }

    private fun stopTimers() {
        binding.also {
            it.ctwStep1.cancelCountdown()
            it.ctwStep2.cancelCountdown()
        }
        lockTimer?.cancel()
        noShowTimer?.cancel()
        waitTimer?.cancel()
        wsOwner?.stop()
    }

    private fun finishPreparing(delay: Long) {
        // This must be set before the delayed onBackPressed below runs. Otherwise that call would
        // be ignored and this activity would stay under the next screen.
        accountReady = true
        binding.tvStateHint.text = "账号准备完成"
        binding.circleProgressBar.setValue(binding.circleProgressBar.maxValue)
        // The same delayed step serves both paths: 500 ms after the quick countdown and 2500 ms
        // after the ready message.
        Handler().postDelayed({
            if (skipOrderSuccessFlag) {
                val intent = Intent(this, OrderSuccessActivity::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            } else {
                val intent = Intent(this, OrderDetailActivity::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
            onBackPressed()
        }, delay)
    }
}
