/*
 * Runs a penalty payment and reports its progress through payState, which moves from PAYING to
 * POLLING and then to SUCCESS or FAIL. doPay posts PAYING, requests payment data from the server,
 * starts a settlement poll, and then hands the returned data to a WeChat, browser or Alipay
 * launcher chosen by the requested way and the server's type. The shared pollJob links the two
 * paths: an Alipay failure cancels the poll, while the poll cancels itself once the settlement
 * reports success.
 */
package com.bz.zh.ui.wallet

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alipay.sdk.app.PayTask
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.RechargeCheckVO
import com.bz.zh.wxapi.WxPayLauncher
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PunishPayVM : BaseViewModel() {

    /**
     * Holds one of the STATE_ constants. Because values are posted, an observer may see only the
     * last of several values posted close together.
     */
    val payState = MutableLiveData<Int>()
    /**
     * Only the polling loop reads this, to pick the checkSettle code. doPay's parameter of the
     * same name shadows it and does not set it, so callers set this property themselves.
     */
    var payWay: Int = PAY_WAY_NONE

    /**
     * Only the second success check in the poll reads and sets this. The first check ignores it.
     */
    private var paid = false
    /**
     * Only the most recent poll can be reached here for cancellation.
     */
    private var pollJob: Job? = null

    /**
     * 查询异支付是否可用
     */
    fun queryRechargeCheck(token: String, pay_source: String): LiveData<ApiResponse<RechargeCheckVO>> {
        // Returns the service's LiveData directly and does not touch payState or the poll.
        return Api.service.getPayWay(token,pay_source )
    }

    /**
     * 发起订单支付
     */
    fun doPay(
        activity: Activity,
        payMoney: Double,
        payWay: Int,
        sn: String,
    ) {
        // Posted before the request, so the UI shows PAYING even when the request then fails.
        payState.postValue(STATE_PAYING)

        // WX (1) maps to "4". NONE (0), ALI (2) and any other value map to "2". For example,
        // doPay(..., payWay = 1, ...) sends type "4".
        val payChannel = when (payWay) {
            PAY_WAY_NONE -> "2"
            PAY_WAY_ALI -> "2"
            PAY_WAY_WX -> "4"
            else -> "2"
        }

        viewModelScope.launch {
            val map = hashMapOf<String, Any>(
                "token" to userToken,
                "money" to payMoney,
                "pay_source" to "209", //209：惩罚支付
                "type" to payChannel,
                "settle_sn" to sn
            )
            val result = safeCall { Api.service.pay( map) }
            if (result.isSuccess()) {
                val payData = result.data
                when (payWay) {
                    PAY_WAY_WX -> {
                        // Polling starts before any launcher runs, so the server is still checked
                        // when the user leaves WeChat or the browser without returning a result.
                        startPaymentPolling(sn)
                        // Launchers, startActivity and toasts run on the main thread.
                        withContext(Dispatchers.Main) {
                            when (payData?.type) {
                                TYPE_WX -> {
                                    payData?.data?.let { WxPayLauncher.payWeChat(activity, it) }
                                }
                                TYPE_WX_UNION_PAY -> {
                                    WxPayLauncher.payUnionPay(activity, payData?.data.toString())
                                }
                                // The URL comes from data's string form. If no activity can handle
                                // ACTION_VIEW, only a toast is shown and the poll keeps running.
                                TYPE_URL -> {
                                    try {
                                        val uri = Uri.parse(payData?.data.toString())
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.data = uri
                                        // 验证是否有效的意图
                                        if (intent.resolveActivity(activity.packageManager) != null) {
                                            activity.startActivity(intent)
                                        } else {
                                            showToast("请安装浏览器,再发起支付，或使用支付宝支付")
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                TYPE_WX_MINI -> {
                                    payData?.data?.let { WxPayLauncher.launchMiniProgram(activity, it) }
                                }
                                // Only a toast is shown here. The state stays POLLING and the poll
                                // continues.
                                TYPE_MANUAL_QR -> {
                                    showToast("暂不支持此业务二维码支付方式")
                                }
                                else -> {
                                    showToast("支付方式错误,微信暂不支持:${payData?.type}")
                                    payState.postValue(STATE_FAIL)
                                }
                            }
                        }

                    }

                    PAY_WAY_NONE, PAY_WAY_ALI -> {
                        startPaymentPolling(sn)
                        // TYPE_URL and TYPE_LOCAL_ALI_NATIVE are both 103, so the same server type
                        // means a browser link in the WeChat branch and an Alipay order string in
                        // this one.
                        when (payData?.type) {
                            TYPE_LOCAL_ALI_NATIVE -> {
                                val result = payData?.data.toString()
                                payByAliNative(activity, result)
                            }
                            TYPE_MANUAL_QR -> {
                                showToast("暂不支持此业务二维码支付方式")
                            }
                            else -> {
                                payState.postValue(STATE_FAIL)
                                showToast("支付方式错误,支付宝暂不支持:${payData?.type}")
                            }
                        }
                    }
                    else -> {
                        showToast("支付方式错误,未知支付类型:${payData?.type}")
                        payState.postValue(STATE_FAIL)
                    }
                }
            } else {
                showToast(result.message)
                payState.postValue(STATE_FAIL)
            }
        }
    }

    /**
     * 支付宝原生支付
     */
    private suspend fun payByAliNative(activity: Activity, result: String) {
        // payV2 blocks until the Alipay flow returns and gives back a map of result fields.
        val aliPayResult = withContext(Dispatchers.IO) {
            //SDK 内部是同步调用，必须放到子线程中执行
            PayTask(activity).payV2(result, true)
        }
        //支付状态码示例，9000代表支付成功
        if (aliPayResult == null) {
            showToast("支付结果解析错误")
            pollJob?.cancel()
            payState.postValue(STATE_FAIL)
            return
        }
        // Only 9000 and 8000 leave the poll running, so the server check decides SUCCESS. A null
        // result and every other status cancel the poll and post FAIL.
        when (aliPayResult["resultStatus"]) {
            "9000" -> showToast("支付成功")
            "8000" -> showToast("支付正在确认")
            "4000" -> {
                showToast("支付码支付失败")
                pollJob?.cancel()
                payState.postValue(STATE_FAIL)
            }
            "6001" -> {
                showToast("支付取消")
                pollJob?.cancel()
                payState.postValue(STATE_FAIL)
            }
            "6002" -> {
                showToast("网络连接错误")
                pollJob?.cancel()
                payState.postValue(STATE_FAIL)
            }
            else -> {
                showToast("支付结果解析错误")
                pollJob?.cancel()
                payState.postValue(STATE_FAIL)
            }
        }
    }

    /**
     * 开始支付结果轮询监听
     */
    private fun startPaymentPolling(sn: String) {
        //开始轮询
        payState.postValue(STATE_POLLING)
        // 150 rounds × 1800 ms = 270 s, about four and a half minutes. If no round sees success,
        // the loop ends without posting anything, and payState stays POLLING.
        pollJob = viewModelScope.launch {

            // 每1.8秒查询一次，最多150次
            repeat(150) { times ->
                // 查询充值是否成功
                delay(1800)
                val payResult = safeCall {
                    // Reads the payWay property, not doPay's argument: WX gives "2001" and every
                    // other value gives "1001".
                    Api.service.checkSettle(when (payWay) {
                        PAY_WAY_NONE -> "1001"
                        PAY_WAY_ALI -> "1001"
                        PAY_WAY_WX -> "2001"
                        else -> "1001"
                    }, sn)
                }
                Logger.d("PunishPayVM轮询异支付结果第${times}次，状态=${payResult.data?.pay_status}")
                // This check uses the status alone, without isSuccess. cancel() only marks the
                // job, which stops at the next delay, so the rest of this round still runs and the
                // check below can post SUCCESS a second time.
                if (payResult.data?.pay_status.intOrDefault() == STATUS_SUCCESS) {
                    showToast("支付完成")
                    this.cancel()
                    payState.postValue(STATE_SUCCESS)
                }

                // Requires a successful response as well as the success status, and posts at most
                // once per view model through paid.
                if (payResult.isSuccess() && payResult.data?.pay_status.intOrDefault() == STATUS_SUCCESS && !paid) {
                    paid = true
                    this.cancel()
                    payState.postValue(STATE_SUCCESS)
                }
            }
        }
    }

    /**
     * Observers of payState compare against the STATE_ values, so changing them changes what the
     * UI receives.
     */
    companion object {
        private const val PAY_WAY_NONE = 0
        private const val PAY_WAY_ALI = 2
        private const val PAY_WAY_WX = 1

        private const val TYPE_WX = 104
        private const val TYPE_WX_UNION_PAY = 10501
        private const val TYPE_WX_MINI = 10502
        private const val TYPE_URL = 103
        private const val TYPE_LOCAL_ALI_NATIVE = 103
        private const val TYPE_MANUAL_QR = 101

        private const val STATUS_SUCCESS = 1
        private const val STATE_PAYING = 1
        private const val STATE_POLLING = 2
        private const val STATE_SUCCESS = 3
        private const val STATE_FAIL = 4
    }
}
