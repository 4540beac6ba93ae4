/*
 * View model for order helper data: one request is handed straight back as LiveData, while the
 * status request runs in viewModelScope and publishes its result through a held MutableLiveData.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.HzHelperCancelRecommendVO
import com.bz.zh.vo.OrderHelperStatusVO
import kotlinx.coroutines.launch

class OrderSuccessPreVM : BaseViewModel() {
    /**
     * Nothing is stored here; observers receive whatever LiveData the service call returns.
     */
    fun getHzHelpCancelRecommend(orderId: String): LiveData<ApiResponse<HzHelperCancelRecommendVO>> =
        Api.service.cancelHelper(getToken(), orderId)

    private val orderHelperStatus = MutableLiveData<OrderHelperStatusVO>()

    fun getOrderHelperStatus(): MutableLiveData<OrderHelperStatusVO> {
        return orderHelperStatus
    }

    /**
     *  请求订单的助力状态
     */
    fun getOrderHzHelp(orderId: String) {
        viewModelScope.launch {
            setLoading(true)
            val result = safeCall {
                Api.service.suspendOrderStatusHelper(getToken(), orderId, 1)
            }
            // Loading is cleared before the result check, so failed requests also end loading, and
            // they leave orderHelperStatus unchanged.
            setLoading(false)
            if (result.isSuccess()) {
                getOrderHelperStatus().postValue(result.data)
            }
        }


    }
}
