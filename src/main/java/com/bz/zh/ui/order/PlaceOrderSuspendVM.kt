/*
 * Decides whether a cached suspended order can still be resumed and publishes it with prompt
 * texts. getSuspendOrder starts three requests in parallel for app settings, user money and
 * account state. It awaits settings and money first: if the order is too old or the balance is too
 * low, the cache entry is removed and nothing is posted. Otherwise the account state picks which
 * pair of texts is set on the order before it goes to suspendOrderLiveData.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.intOrDefault
import com.bz.zh.net.Api
import com.bz.zh.vo.ProcessSuspendOrderVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class PlaceOrderSuspendVM : BaseViewModel() {

    /**
     * Filled from the IO coroutine with postValue, so observers receive the order on the main
     * thread.
     */
    val suspendOrderLiveData = MutableLiveData<ProcessSuspendOrderVO>()

    fun getSuspendOrder() {
        viewModelScope.launch(Dispatchers.IO) {
            // In a supervisorScope a failing async child does not cancel its siblings, and the
            // scope returns only after every child finishes.
            supervisorScope {
                val token = getToken()
                if (token.isEmpty() || !getAppCache().getBoolean("app_suspend_order")) {
                    return@supervisorScope
                }
                // Read the cached order before the requests start, the account state request needs its hid
                val suspendOrder = getAppCache().getObject("app_suspend_order", ProcessSuspendOrderVO::class.java)
                val appConfigResult = async {
                    safeCall {
                        Api.service.getAppSets(token, "2", 2510)
                    }
                }
                val userBalanceState = async {
                    safeCall {
                        Api.service.getUserMoney(token)
                    }
                }

                val accountState = async {
                    safeCall {
                        Api.service.getHztState(token, suspendOrder?.hid!!)
                    }
                }

                // This null check runs after the three requests are launched, so they start even
                // when no order object is cached.
                suspendOrder ?: return@supervisorScope
                val appSets = appConfigResult.await()
                val userMoney = userBalanceState.await()

                // ot is read as a millisecond timestamp, so an order stored 90,000 ms ago gives 90
                // and is dropped when payment_record_seconds is 60.
                val elapsedSeconds = (System.currentTimeMillis() - suspendOrder.ot) / 1000
                if ((elapsedSeconds > appSets.data?.payment_record_seconds.intOrDefault()) || userMoney.data?.userMoney.doubleOrDefault() < suspendOrder.fmoney.doubleOrDefault()) {
                    getAppCache().remove("app_suspend_order")
                    return@supervisorScope
                }

                // Awaited only once the order is still valid; on the early returns the result is
                // never read.
                val account = accountState.await()
                // A failed request or any zt other than 0 selects the recommendation texts.
                if (account.isSuccess && account.data?.zt == 0) {
                    suspendOrder.dt = "充值成功，继续下单？"
                    suspendOrder.rt = "找到您最近想租的账号"
                } else {
                    suspendOrder.dt = "最近充值下单账号已被租"
                    suspendOrder.rt = "为您推荐同区服精选账号"
                }

                suspendOrderLiveData.postValue(suspendOrder)
            }
        }
    }
}
