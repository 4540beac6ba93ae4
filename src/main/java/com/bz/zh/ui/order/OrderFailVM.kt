/*
 * Runs the refund request for a failed order and passes through the query for recommended items.
 * doRefund runs in viewModelScope and calls setLoading(true) before the request and
 * setLoading(false) after it. Between those calls it shows a toast and posts true or false to the
 * LiveData returned by loading().
 */
package com.bz.zh.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.OrderFailRecommendVO
import kotlinx.coroutines.launch

class OrderFailVM : BaseViewModel() {

    // Receives whether the last refund request succeeded
    private val _loading = MutableLiveData<Boolean>()

    /**
     * Hands out the mutable LiveData itself, so observers and any other holder of it see the same
     * refund results.
     */
    fun loading(): MutableLiveData<Boolean> = _loading

    fun doRefund(token: String?, trade_no: String, pay_source: String) {
        viewModelScope.launch {
            setLoading(true)
            // A null token becomes an empty string before the request. The call goes through
            // safeCall, so success and failure are both read from the response object.
            val response = safeCall { Api.service.refund(token.orEmpty(), trade_no, pay_source) }
            if (response.isSuccess) {
                "申请退款成功，请到钱包查看余额".showToast()
                _loading.postValue(true)
            } else {
                // On failure the server's message is shown and false is posted. Observers can then
                // tell a failed refund from a successful one.
                response.message.showToast()
                _loading.postValue(false)
            }
            setLoading(false)
        }
    }

    /**
     * Returns the LiveData from the service call directly. Nothing is stored in this view model.
     */
    fun fetchRecommendations(
        gid: String,
        status: Int,
        pageSize: Int,
        displayPrice: Double
    ): LiveData<ApiResponse<ArrayList<OrderFailRecommendVO>>> =
        Api.service.getRentFailedRecommend(gid, status, pageSize, displayPrice)
}
