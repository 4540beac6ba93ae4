/*
 * Runs the payment step of placing an order. startPayFlow checks whether payment is needed and
 * whether recharge limits allow it, then saves a suspended-order record to appCache. doPay then
 * creates a platform pay order and hands the returned payload to Alipay, WeChat, a browser, a
 * QR-code screen or union pay, depending on payType and the returned type. Meanwhile
 * startPaymentPolling checks the order every 1.8 s and sends the result to the base class success
 * or failure handlers. resumePlaceOrderAutoSkip reads the same shared state
 * (backgroundPaySuccessOrderId, orderId, resultFlag, paying, pollJob) when the activity comes
 * back, to jump forward or keep waiting.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alipay.sdk.app.PayTask
import com.bz.zh.event.OrderFailedEvent
import com.bz.zh.event.PageEventPoster
import com.bz.zh.extension.appCache
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.wallet.PayQrcodeActivity
import com.velraria.util.DateUtil
import com.bz.zh.vo.LayerLessLimitVO
import com.bz.zh.vo.LayerLessRechargeLimitVO
import com.bz.zh.vo.ProcessSuspendOrderVO
import com.bz.zh.wxapi.WxPayLauncher
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaceOrderPayVM : BasePlaceOrderVM() {
    val stateLiveData = MutableLiveData<Boolean>()
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the coroutine started by startPaymentPolling, so Alipay result handling and the resume
     * loop can stop it.
     */
    private var pollJob: Job? = null
    /**
     * Set true only when a WeChat-side launcher (mini program, WeChat app pay or union pay) is
     * invoked; the Alipay branch resets it to false.
     */
    private var paying = false

    /**
     * 下单支付类型，1：微信；0、2：支付宝
     */
    var payType = 0

    /**
     * Returns the service call directly, so each call makes a new request and there is no local
     * cache.
     */
    fun fetchLayerLessLimit(token: String, gid: String): LiveData<ApiResponse<LayerLessLimitVO>> {
        return Api.service.getOrderAndRechargeConf(token, gid)
    }


    /**
     * Does nothing unless startPaymentPolling has set isBackgroundPoolPay, meaning a payment was
     * started from this screen.
     */
    fun resumePlaceOrderAutoSkip(activity: PlaceOrderDialogActivity) {
        if (localControlRechargeVO.isBackgroundPoolPay) {
            if (localControlRechargeVO.backgroundPaySuccessOrderId.isNotEmpty()) {
                jumpToOrderSuccess(activity, localControlRechargeVO.backgroundPaySuccessOrderId)
                activity.finish()
            } else {
                // resultFlag is set by the poller when the order result arrives while an orderId
                // already exists, so the detail page opens instead of the success page.
                if (hasOrderId() && resultFlag) {
                    openOrderDetail(activity, orderId)
                    activity.finish()
                } else {
                    // Checks five times (i = 0..4), 1.8 s apart, about 9 s in all, for a result
                    // the background poller may still deliver.
                    viewModelScope.launch {
                        for (i in 0..4) {
                            Logger.d("PlaceOrderVM onResume等待支付结果轮询，第${i}次 ")

                            delay(1800)
                            if (localControlRechargeVO.backgroundPaySuccessOrderId.isNotEmpty()) {
                                jumpToOrderSuccess(activity, localControlRechargeVO.backgroundPaySuccessOrderId)
                                activity.finish()
                            } else if (hasOrderId() && resultFlag) {
                                openOrderDetail(activity, orderId)
                                activity.finish()
                            }

                            // On the fifth check, if a WeChat-side payment is still marked as in
                            // progress, the background poll is stopped.
                            if (i == 4) {
                                //最后一次任务如果是正在支付
                                if (paying) {
                                    //取消轮询任务
                                    pollJob?.cancel()
                                }
                            }
                        }
                    }
                }

            }

        }
    }

    fun startPayFlow(activity: PlaceOrderDialogActivity) {
        // Posted before the coroutine starts so the loading state shows at once; postLoading
        // inside the coroutine is a separate call.
        loadingLiveData.postValue(true)
        viewModelScope.launch {
            postLoading(true)
            // Short-circuits: when no payment is needed, the recharge limits are not checked at
            // all.
            val go = isNoPayNeeded(localControlRechargeVO) || checkRechargeLimit(
                stringOrDefault(localControlRechargeVO.needPayMoney), layerLessRechargeLimit
            )
            if (!go) {
                postLoading(false)
                return@launch
            }
            val needPayMoney = stringOrDefault(localControlRechargeVO.needPayMoney)
            // Stores the order being placed so it can be resumed later; an empty amount is saved
            // as "0.00", and the current time is recorded with it.
            appCache.putParcelable(
                "app_suspend_order",
                ProcessSuspendOrderVO(
                    renterDetailVO.id,
                    renterDetailVO.gid,
                    renterDetailVO.pid,
                    renterDetailVO.gsid,
                    renterDetailVO.imgurl2 ?: "",
                    "充值成功，继续下单？",
                    "找到您最近想租的账号",
                    renterDetailVO.pn,
                    renterDetailVO.pmoney,
                    localControlRechargeVO.payMoney,
                    if (needPayMoney.isEmpty()) "0.00" else needPayMoney,
                    System.currentTimeMillis())
            )

            // doPay suspends, so loading is cleared only after the order request finishes and, on
            // the native Alipay path, after the Alipay SDK returns.
            doPay(activity)
            postLoading(false)
        }

    }

    /**
     * 校验充值时间段与单次、月度充值额度，不可充值时提示并返回 false
     */
    private fun checkRechargeLimit(money: String, limit: LayerLessRechargeLimitVO?): Boolean {
        val payMoney = money.toDouble()
        // A null limit or a status of 1 means no restriction, and the method returns true.
        if (limit != null && limit.status != 1) {
            // 当前处于禁止充值的时间段内
            if (limit.start_time > 0L && limit.end_time > 0L) {
                // start_time and end_time are in seconds and are multiplied by 1000 to compare
                // with the millisecond clock.
                if (System.currentTimeMillis() >= limit.start_time * 1000 && System.currentTimeMillis() <= limit.end_time * 1000) {
                    showToast(
                        DateUtil.formatTime(limit.start_time * 1000, "HH:mm") + "-" +
                                DateUtil.formatTime(limit.end_time * 1000, "HH:mm") + "时间段内不可充值"
                    )
                    return false
                }
            }
            // When both limits are positive and the amount fits both, payment proceeds with an
            // informational toast, e.g. month 500, single 200, pay 150 → toast and true.
            if (limit.moneyMonthLess > 0.0 && limit.moneyDay > 0.0 && payMoney <= limit.moneyMonthLess && payMoney <= limit.moneyDay) {
                showToast("您本月剩余可充值额度为${limit.moneyMonthLess}元，本次充值将消耗${payMoney}元，请合理安排您的充值。")
            } else {
                // Example: single limit 200 and pay 300 → blocked here.
                if (limit.moneyDay > 0.0 && payMoney > limit.moneyDay) {
                    showToast("本单需充值${payMoney}元，您的单次充值金额限制为${limit.moneyDay}元，不可充值")
                    return false
                }
                // Example: month remaining 100, no single limit, pay 150 → blocked here.
                if (limit.moneyMonthLess > 0.0 && payMoney > limit.moneyMonthLess) {
                    showToast("您本月剩余可充值额度为${limit.moneyMonthLess}元，请降低您的充值金额。")
                    return false
                }
                // Reached when neither limit blocked above, e.g. month remaining 0, single limit
                // 200, pay 150; the month quota is treated as used up.
                showToast("您本月充值额度已用完。每月额度重置时间：1号0点")
                return false
            }
        }
        return true
    }

    private suspend fun doPay(activity: PlaceOrderDialogActivity) {
        //执行下单任务
        val paramsMap = hashMapOf<String, Any>(
            "token" to token,
            "money" to stringOrDefault(localControlRechargeVO.needPayMoney),
            "pay_source" to "209",

            "type" to when (payType) {
                0 -> "2"
                1 -> "4"
                2 -> "2"
                else -> "2"
            },
            "prepare_id" to stringOrDefault(localControlRechargeVO.prepareId)
        )

        // safeCall wraps the request; on failure the server message is shown and no polling
        // starts.
        val create = safeCall { Api.service.payOrder(paramsMap) }
        if (!create.isSuccess()) {
            showToast(create.message)
            return
        }

        val data = create.data

        val platformOrderId = stringOrDefault(data?.trade_no)
        // Stores the platform trade number on the shared VO before any payment app is launched.
        localControlRechargeVO.tradeNo = platformOrderId

        when (payType) {
            // Polling starts before the Alipay SDK or the QR screen opens, so the order status is
            // checked while the user is paying.
            0, 2 -> {
                paying = false
                //启动循环任务，查询平台单状态
                startPaymentPolling(activity)
                when (data?.type) {
                    // In this branch type 103 means the native Alipay SDK; in the WeChat branch
                    // the same code opens a browser URL.
                    103 -> {  //支付宝支付
                        payByAliNative(activity, data?.data.toString())
                    }
                    101 -> {
                        // Starting an activity needs the main thread, while this coroutine may be
                        // resumed elsewhere after safeCall.
                        withContext(Dispatchers.Main) {
                            val intent = Intent(activity, PayQrcodeActivity::class.java)
                            intent.putExtra("trade_no", data?.trade_no)
                            intent.putExtra("paytype", 2)
                            intent.putExtra("code", data?.data.toString())
                            activity.startActivity(intent)
                        }
                    }
                    else -> {
                        showToast("支付方式错误,支付宝暂不支持:${data?.type}")
                    }
                }
            }
            1 -> {//微信
                startPaymentPolling(activity)
                // 按返回的类型唤起支付
                withContext(Dispatchers.Main) {
                    // 10502 opens a mini program, 104 opens WeChat app pay, 103 opens a URL in a
                    // browser, 101 opens the QR screen with paytype 4, and 10501 opens union pay.
                    when (data?.type) {
                        10502 -> {
                            paying = true
                            // If data is null, the block returns without launching, but paying
                            // stays true.
                            WxPayLauncher.instance.launchMiniProgram(activity, data?.data ?: return@withContext)
                        }
                        104 -> {
                            paying = true
                            WxPayLauncher.instance.payWeChat(activity, data?.data ?: return@withContext)
                        }
                        103 -> {
                            try {
                                val intent = Intent("android.intent.action.VIEW")
                                intent.data = Uri.parse(data?.data.toString())
                                // Checks that an app can handle the URL before starting it, and
                                // otherwise asks the user to install a browser or use Alipay.
                                if (intent.resolveActivity(activity.packageManager) != null) {
                                    activity.startActivity(intent)
                                } else {
                                    showToast("请安装浏览器,再发起支付，或使用支付宝支付")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        101 -> {
                            val intent = Intent(activity, PayQrcodeActivity::class.java)
                            intent.putExtra("trade_no", data?.trade_no)
                            intent.putExtra("paytype", 4)
                            intent.putExtra("code", data?.data.toString())
                            activity.startActivity(intent)
                        }
                        10501 -> {
                            paying = true
                            WxPayLauncher.instance.payUnionPay(activity, data?.data.toString())
                        }
                        else -> {
                            showToast("支付方式错误,微信暂不支持:${data?.type}")
                        }
                    }
                }

            }
            else ->
                showToast("支付方式错误,未知支付类型:${data?.type}")
        }
    }

    private suspend fun payByAliNative(
        activity: PlaceOrderDialogActivity, payV2Request: String
    ) {
        // payV2 blocks until the user leaves Alipay, so it runs on the IO dispatcher; the second
        // argument shows the SDK's loading view.
        val result = withContext(Dispatchers.IO) {
            PayTask(activity).payV2(payV2Request, true)
        } ?: run {
            showToast("支付结果解析错误")
            pollJob?.cancel()
            return
        }
        // 9000 and 8000 leave polling running so the server result decides the outcome; every
        // other code stops polling.
        result["resultStatus"]?.let {
            when (it) {
                "9000" -> {
                    showToast("支付成功")
                }
                "8000" -> {
                    showToast("支付正在确认")

                }
                "6001" -> {
                    showToast("支付取消")
                    pollJob?.cancel()
                }
                "6002" -> {
                    showToast("网络连接错误")
                    pollJob?.cancel()
                }
                "4000" -> {
                    showToast("支付码支付失败")
                    pollJob?.cancel()
                }
                else -> {
                    showToast("支付结果解析错误")
                    pollJob?.cancel()
                }
            }
            return
        }
        // Reached when the result map has no resultStatus key.
        showToast("支付结果解析错误")
        pollJob?.cancel()
    }

    private fun startPaymentPolling(activity: PlaceOrderDialogActivity) {
        // Marks the payment as polled in the background, which enables resumePlaceOrderAutoSkip.
        localControlRechargeVO.isBackgroundPoolPay = true
        pollJob = viewModelScope.launch {
            // Up to 150 rounds × 1.8 s, about 270 s, before it gives up silently.
            for (i in 0..149) {
                delay(1800)

                // 微信查询 2001，其余支付类型查询 1001
                val prepareResponse = safeCall {
                    Api.service.orderCheck(
                        if (payType == 1) "2001" else "1001", stringOrDefault(localControlRechargeVO.prepareId)
                    )
                }
                Logger.d("PlaceOrderPayVM轮询异步下单结果第${i}次，状态=${prepareResponse.status}")
                // Outer status 0 means still pending; 1 or 2 means a final result is carried in
                // data; any other status is treated as a failure.
                when (prepareResponse.status) {
                    0 -> {
                    }
                    1, 2 -> {
                        val orderId = prepareResponse.data?.data
                        if (intOrDefault(prepareResponse.data?.status) == 1) {
                            // If an orderId is already present, only resultFlag is set, and
                            // resumePlaceOrderAutoSkip opens the detail page from it.
                            if (hasOrderId()) {
                                resultFlag = true
                            } else {
                                handlePlaceOrderSuccess(activity, orderId)
                            }
                        } else {
                            handlePlaceOrderFail(activity, orderId, prepareResponse.data?.message)
                        }
                        // Cancels this coroutine's own job, so the loop ends at the next delay.
                        cancel()
                    }
                    else -> {
                        // Posts the failure with the server message, then finishes the activity on
                        // the main thread.
                        PageEventPoster.instance.postOrderFailedEvent(OrderFailedEvent(pageFrom, "", prepareResponse.message, null))
                        withContext(Dispatchers.Main) {
                            activity.finish()
                        }
                        cancel()
                    }
                }
            }
        }
    }
}
