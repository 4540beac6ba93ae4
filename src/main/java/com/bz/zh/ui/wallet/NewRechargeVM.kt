/*
 * Validates a typed recharge amount against a minimum and an optional limit record, shows a toast
 * for each rejection, and also fronts the recharge screen's network calls and analytics events.
 * The LiveData getters return Api.service results directly, while the liveness and pay requests
 * are suspend calls wrapped in safeCall. checkRechargeMoney keeps no state, and the tracking
 * methods only forward maps to AnalyticsTracker.
 */
package com.bz.zh.ui.wallet

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.velraria.util.DateUtil
import com.bz.zh.vo.LayerLessRechargeLimitVO
import com.bz.zh.vo.ReChargeMoneyVO
import com.bz.zh.vo.RechargeCheckVO
import com.bz.zh.vo.RerchargePayVO
import java.util.HashMap

class NewRechargeVM : BaseViewModel() {

    fun requestRechargeCheck(
        token: String,
        pay_source: String
    ): LiveData<ApiResponse<RechargeCheckVO>> = Api.service.getPayWay(token, pay_source)

    fun checkRechargeMoney(
        rechargeMoney: String,
        minRecharge: Double,
        item: LayerLessRechargeLimitVO?
    ): Boolean {
        // Blank or non-numeric input becomes 0.0, so the comparisons below still run; for example
        // "abc" gives 0.0.
        val curRechargeMoney = rechargeMoney.toDoubleOrNull() ?: 0.0
        if (item != null) {
            // Status 1 skips the time window and quota checks and applies only the emptiness and
            // minimum checks, the same as the null-item branch.
            if (item.status == 1) {
                if (TextUtils.isEmpty(rechargeMoney)) {
                    showToast("")
                } else if (curRechargeMoney < minRecharge) {
                    showToast("充值金额最小为${minRecharge}")
                } else {
                    return true
                }
            } else {
                if (item.start_time > 0 && item.end_time > 0) {
                    // The seconds values are multiplied by 1000 to compare with milliseconds, e.g.
                    // 1700000000 becomes 1700000000000; both ends are inclusive, and the window is
                    // checked only when both are positive.
                    if (System.currentTimeMillis() >= item.start_time * 1000L && System.currentTimeMillis() <= item.end_time * 1000L) {
                        showToast(
                            "${
                                DateUtil.formatMillis(
                                    item.start_time * 1000L,
                                    ""
                                )
                            }-${
                                DateUtil
                                    .formatMillis(item.end_time * 1000L, "")
                            }时间段内不可充值"
                        )
                        return false
                    }
                }
                // Accepts only when both limits are positive and the amount fits within both; e.g.
                // monthly remaining 500, single limit 200, amount 150 returns true.
                if (item.moneyMonthLess > 0 && item.moneyDay > 0 &&
                    curRechargeMoney <= item.moneyMonthLess && curRechargeMoney <= item.moneyDay
                ) {
                    showToast("您本月剩余可充值额度为${item.moneyMonthLess}${curRechargeMoney}")
                    return true
                }
                // The single-payment limit is reported before the monthly one; if neither limit is
                // exceeded here, for instance when the monthly remaining is 0, the quota is
                // treated as used up.
                if (item.moneyDay > 0 && curRechargeMoney > item.moneyDay) {
                    showToast("${curRechargeMoney}元，您的单次充值金额限制为${item.moneyDay}元，不可充值")
                } else if (item.moneyMonthLess > 0 && curRechargeMoney > item.moneyMonthLess) {
                    showToast("您本月剩余可充值额度为${item.moneyMonthLess}")
                } else {
                    showToast("您本月充值额度已用完。每月额度重置时间：1号0点")
                }
            }
        } else {
            if (TextUtils.isEmpty(rechargeMoney)) {
                showToast("")
            } else if (curRechargeMoney < minRecharge) {
                showToast("充值金额最小为${minRecharge}")
            } else {
                return true
            }
        }
        // Every rejection that only shows a toast falls through to false here.
        return false
    }

    fun requestRechargeMoney(
        token: String
    ): LiveData<ApiResponse<ReChargeMoneyVO>> = Api.service.getRechargeHbShow(token)

    /**
     * Both suspend methods must be called from a coroutine.
     */
    suspend fun isNeedLivenessCheck(map: HashMap<String, String>) =
        safeCall { Api.service.checkPayLargeVerify(map) }

    suspend fun requestRechargePay(map: HashMap<String, Any>) =
        safeCall { Api.service.pay(map) }

    // 埋点：充值点击
    fun trackRechargeClick(payAmount: String, payWay: Int) {
        val position = ""
        // Pay way indexes 0 to 2 each have their own branch; any other value takes the else
        // branch.
        val display_mode = when (payWay) {
            0 -> ""
            1 -> ""
            2 -> ""
            else -> ""
        }
        AnalyticsTracker.track(
            "recharge_click",
            mapOf(
                "#title" to position,
                "pay_amount" to payAmount,
                "pay_method" to display_mode
            )
        )
    }

    // 埋点：充值完成
    fun reportPayment(payAmount: String) {
        val analytics = AnalyticsTracker

        // 累计充值金额统计
        analytics.updateUser(
            "user_add", mapOf(
                "total_revenue" to (payAmount.toDoubleOrNull() ?: 0.0),
                "total_revenue_times" to 1
            )
        )

        // 准备时间参数
        val currentTime = DateUtil.formatDate(
            System.currentTimeMillis(),
            "yyyy-MM-dd HH:mm:ss"
        )

        // 首次充值时间（一次性）
        analytics.updateUser(
            "user_set_once", mapOf(
                "first_pay_time" to currentTime
            )
        )

        // 最近充值时间（每次覆盖）
        analytics.updateUser(
            "user_set", mapOf(
                "last_pay_time" to currentTime
            )
        )
    }
}
