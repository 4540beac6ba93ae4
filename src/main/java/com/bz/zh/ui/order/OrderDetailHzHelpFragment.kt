/*
 * Shows the account-owner assistance panel on an order detail screen, driven by the order LiveData
 * and a websocket. initEvent passes each order to onOrderChanged, which lets through only orders
 * with orderStatus 0 and orderStart 1 and hands them to renderOrder. renderOrder picks a panel
 * from helperBtn, and renderStatus switches between four sections, only one of which is visible at
 * a time. Tapping start shows a dialog, requests auth info, then opens the websocket. Its status
 * messages redraw the panel, start an assist tool once, run a countdown and update the shared view
 * model. releaseWs stops the socket and the countdown.
 */
package com.bz.zh.ui.order

import android.view.View
import androidx.fragment.app.activityViewModels
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.context.ContextProvider
import com.bz.zh.databinding.FragmentOrderDetailHzHelpBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.gson
import com.bz.zh.extension.safeInt
import com.bz.zh.extension.safeString
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ws.WSHelperSendVO
import com.bz.zh.net.ws.WSHzHelperVO
import com.bz.zh.net.ws.WSOwner
import com.bz.zh.ui.fastlogin.HpPlanBTransitHelper
import com.velraria.util.SpanUtils
import com.bz.zh.vo.OrderVO
import com.jeremyliao.liveeventbus.LiveEventBus
import com.shenma.merchantassist.AssistUtils
import com.shenma.merchantassist.utils.LogUtils

class OrderDetailHzHelpFragment : BaseFragment<FragmentOrderDetailHzHelpBinding>(FragmentOrderDetailHzHelpBinding::inflate) {

    /**
     * Activity-scoped, so orderId, isGameStarted, deviceKey, isAutoLogin and the LiveData fields
     * are shared with the activity's other fragments.
     */
    private val viewModel: OrderDetailVM by activityViewModels()

    /**
     * Holds the most recently started socket so releaseWs can stop it.
     */
    private var wsOwner: WSOwner? = null
    /**
     * Cleared once the first dialog has been shown, so every later tap opens the dialog in mode 1.
     */
    private var canShowHelpDialog = true
    /**
     * Gate that starts AssistUtils or the plan-b transit only once per successful auth request; it
     * is set back to true when fetchAuthInfo succeeds.
     */
    private var autoAssistEnabled = true

    private fun registerWSNotification(vo: OrderVO) {
        val wsOwner = WSOwner()
        wsOwner.setLogTag("WS 订单详情手动协助")
        wsOwner.setAction("order_helper")
        // Heartbeat every 3000 ms, that is every 3 seconds.
        wsOwner.setHeartInterval(3000L)
        wsOwner.setSendVo(WSHelperSendVO().also { sendVO ->
            sendVO.action = "order_helper"
            sendVO.uncode = vo.unlockCode
        })
        // Each message is parsed and branched on status; statuses not listed below are ignored.
        wsOwner.setCallback { json ->
            val resultVO = gson.fromJson(json, WSHzHelperVO::class.java)
            val data = resultVO.data
            when (resultVO.status) {
                1 -> {
                    //协助中
                    renderStatus("ing", vo)
                    val helperId = safeString(data?.helperId)
                    val authType = safeInt(data?.authType)
                    val authChildType = safeString(data?.authChildType)

                    // The assist tool runs only with a non-empty helper id and authType 2 or 3;
                    // otherwise plan_b is checked.
                    if (autoAssistEnabled && helperId.isNotEmpty() && (authType == 2 || authType == 3)) {
                        LogUtils.setDebug(false)
                        AssistUtils.start(
                            ContextProvider.appContext,
                            Api.baseUrl + "/",
                            2510,
                            "1.0.0",
                            "YOUR_ASSIST_APP_ID",
                            vo.unlockCode,
                            data?.helperId,
                        )
                        autoAssistEnabled = false
                    } else if (autoAssistEnabled && authChildType == "plan_b") {
                        // If the transit is already running, the flag stays true, so a later
                        // status-1 message can still try again.
                        if (!HpPlanBTransitHelper.isRunning()) {
                            HpPlanBTransitHelper.start(
                                helperId,
                                safeString(vo.unlockCode),
                                safeInt(data?.cutDownTime) * 1000L
                            )
                            autoAssistEnabled = false
                        }
                    }

                    // Every status-1 message restarts the countdown with 3 seconds added, e.g.
                    // cutDownTime 60 gives 63000 ms. If no newer message restarts it before it
                    // ends, the socket is closed and the order is fetched again.
                    val predictedTime = safeInt(data?.cutDownTime) + 3
                    binding.ctwTime.startCountdown(predictedTime * 1000L) {
                        releaseWs()
                        viewModel.fetchOrderDetail(viewModel.orderId)
                    }
                    // 开启
                    if (safeInt(data?.lockStatus) == 1) {
                        // With lockStatus 1 the message text is stored as deviceKey.
                        viewModel.isGameStarted = true
                        viewModel.deviceKey = resultVO.message
                    } else {
                        // 关闭
                        viewModel.isGameStarted = false
                    }
                }

                // Statuses 3 and 4 close the socket, show the message as a toast and finish the
                // whole activity.
                3, 4 -> {
                    releaseWs()
                    showToast(resultVO.message)
                    requireActivity().finish()
                }

                7 -> {
                    // 协助成功
                    releaseWs()
                    renderStatus("end", vo)
                }

                // Statuses 2 and 6 clear the game flag, close the socket and refetch, so
                // renderOrder redraws from fresh server data.
                2, 6 -> {
                    viewModel.isGameStarted = false
                    releaseWs()
                    viewModel.fetchOrderDetail(viewModel.orderId)
                }
            }
        }
        wsOwner.start()
        this.wsOwner = wsOwner
    }

    /**
     * Accepts "un", "start", "ing" and "end"; any other value skips straight to the hint logic
     * below.
     */
    private fun renderStatus(state: String, vo: OrderVO) {
        when (state) {
            "un" -> {
                // 互助协助未开启
                binding.root.visibility = View.GONE
            }

            "start" -> {
                //初始状态
                binding.root.visibility = View.VISIBLE
                binding.rlHelpStart.visibility = View.VISIBLE
                binding.rlHelpIng.visibility = View.GONE
                binding.rlHelpEnd.visibility = View.GONE
                binding.rlHelpNone.visibility = View.GONE
            }

            "ing" -> {
                // 协助中
                viewModel.pairLiveData.postValue(true to "")
                viewModel.boolLiveData.postValue(false)
                binding.root.visibility = View.VISIBLE
                binding.rlHelpIng.visibility = View.VISIBLE
                binding.rlHelpStart.visibility = View.GONE
                binding.rlHelpEnd.visibility = View.GONE
                binding.rlHelpNone.visibility = View.GONE
                binding.tvIngT1.text = "号主处理中，请勿退出此页面，预计时间${
                    safeInt(vo.helperInfo?.configWaitTime)
                }分钟，请耐心等待"
            }

            "end" -> {
                // 协助结束
                if (vo.shfs == 3) {
                    viewModel.pairLiveData.postValue(true to "启动游戏")
                    viewModel.boolLiveData.postValue(true)
                }
                binding.root.visibility = View.VISIBLE
                binding.rlHelpEnd.visibility = View.VISIBLE
                binding.rlHelpIng.visibility = View.GONE
                binding.rlHelpStart.visibility = View.GONE
                binding.rlHelpNone.visibility = View.GONE
                binding.tvEndHint.text = "号主协助成功，请退出游戏后重新点击启动游戏！"

                // The extend-time row shows only when orderFixStatus is 1 and orderFixTime is
                // non-zero.
                if (safeInt(vo.helperInfo?.orderFixStatus) == 1) {
                    if (safeInt(vo.helperInfo?.orderFixTime) != 0) {
                        binding.llExtendTime.visibility = View.VISIBLE
                        binding.tvExtendTime.text = safeInt(vo.helperInfo?.orderFixTime).toString()
                    } else {
                        binding.llExtendTime.visibility = View.GONE
                    }
                } else {
                    binding.llExtendTime.visibility = View.GONE
                }
            }
        }

        // Runs after every state, even "un". An authNotifyStatus of 240 takes priority over the
        // tips status.
        if (safeInt(vo.helperInfo?.authNotifyStatus) == 240) {
            binding.tvStartHint.text = SpanUtils().run {
                append("处理失败")
                setForegroundColor(hostContext.getColorValue(R.color.color_df_theme_primary))
                append("，请先启动游戏，上号成功后，再点击申请号主协助")
                create()
            }
        } else {
            when (safeInt(vo.helperInfo?.authHelperTipsStatus)) {
                // Tips status 1 replaces whatever section the state chose with rlHelpNone and
                // forces the root visible, even after "un".
                1 -> {
                    binding.root.visibility = View.VISIBLE
                    binding.rlHelpStart.visibility = View.GONE
                    binding.rlHelpIng.visibility = View.GONE
                    binding.rlHelpEnd.visibility = View.GONE
                    binding.rlHelpNone.visibility = View.VISIBLE
                    binding.tvHelperNone.text = "号主未能及时协助，您可手动发起投诉"
                }

                2 -> {
                    binding.tvStartHint.text = "号主未能及时协助，您可再次尝试申请"
                }

                else -> {
                    binding.tvStartHint.text = "游戏过程中出现账号问题，请申请号主协助解决。协助完成将会补偿${
                        safeInt(vo.helperInfo?.configFixTime)
                    }分钟的上号时间"
                }
            }
        }

        // True only while the in-progress section is showing.
        viewModel.isAutoLogin =
            (binding.root.visibility == View.VISIBLE
                    && binding.rlHelpIng.visibility == View.VISIBLE
                    )
    }

    /**
     * helperBtn 1 shows the start button, 2 shows in-progress and reconnects the socket, 3 shows
     * the end state, and any other value hides the panel.
     */
    private fun renderOrder(vo: OrderVO) {
        //加速状态
        val accStatus = safeInt(vo.accountSpeedStatus)
        when (safeInt(vo.helperInfo?.helperBtn)) {
            1 -> {
                // 显示初始状态
                renderStatus("start", vo)
                binding.tvHelpStart.setOnClickListener { v ->
                    val mode = if (accStatus == 0 || viewModel.isLocked || !canShowHelpDialog) {
                        1
                    } else if (accStatus == 1) {
                        4
                    } else if (accStatus == 2) {
                        3
                    } else {
                        1
                    }
                    OrderHzHelpDialog.newInstance(vo.helperInfo, mode).also {
                        it.setOnConfirmCallback {
                            // Shows the loading indicator until the auth result arrives; success
                            // or failure both hide it.
                            loadingState.postValue(true)
                            viewModel.fetchAuthInfo(
                                hostContext,
                                viewModel.orderId
                            ).observe(this@OrderDetailHzHelpFragment) { result ->
                                loadingState.postValue(false)
                                if (result.isSuccess) {
                                    autoAssistEnabled = true
                                    OrderHzHelpDialog.newInstance(vo.helperInfo, 2).showDialog(childFragmentManager)
                                    registerWSNotification(vo)
                                    // Marks the in-memory order as in progress after the socket
                                    // starts.
                                    vo.helperInfo?.helperBtn = 2
                                } else {
                                    showToast(result.message)
                                }
                            }
                        }
                        it.showDialog(childFragmentManager)
                        // Cleared as soon as the dialog is shown, whether or not the user
                        // confirms.
                        canShowHelpDialog = false
                    }
                }
            }

            2 -> {
                // 显示协助中状态
                renderStatus("ing", vo)
                registerWSNotification(vo)
            }

            3 -> {
                // 显示结束状态
                renderStatus("end", vo)
            }

            else -> {
                // 显示互助协助未开启状态
                renderStatus("un", vo)
            }
        }
    }

    /**
     * Stops the socket and cancels the countdown, so the timer cannot fire and refetch after a
     * terminal status.
     */
    private fun releaseWs() {
        wsOwner?.stop()
        binding.ctwTime.cancelCountdown()
    }

    private fun hideRootView() {
        binding.root.visibility = View.GONE
    }

    private fun onOrderChanged(vo: OrderVO) {
        // Orders outside orderStatus 0 with orderStart 1 leave the panel as it was.
        if (vo.orderStatus != 0 || vo.orderStart != 1) {
            return
        }
        renderOrder(vo)
    }

    private fun onRecallStateChanged(state: Int?) {
        // Only the value -100 hides the panel; every other value, including null, is ignored.
        if (state != -100) return
        binding.root.visibility = View.GONE
    }

    override fun initView() {
        // Starts hidden, so isAutoLogin is false until an order is rendered.
        hideRootView()
        viewModel.isAutoLogin = (binding.root.visibility == View.VISIBLE
                && binding.rlHelpIng.visibility == View.VISIBLE)
    }

    override fun initEvent() {
        viewModel.orderLiveData.observe(viewLifecycleOwner) {
            onOrderChanged(it)
        }
        LiveEventBus
            .get("order_recall_detail_state", Int::class.java)
            .observe(this) {
                onRecallStateChanged(it)
            }
    }

    override fun onDestroyView() {
        // Runs before super so the binding is still available to cancel the countdown.
        releaseWs()
        super.onDestroyView()
    }
}
