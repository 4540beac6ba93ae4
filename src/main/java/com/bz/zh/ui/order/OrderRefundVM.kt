/*
 * Exposes the refund-detail request as LiveData by passing the order id straight to
 * Api.service.getRefundInfo.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.OrderRefundProcessVO

class OrderRefundVM : BaseViewModel() {

    fun fetchRefundProcess(orderId: String): LiveData<ApiResponse<OrderRefundProcessVO>> {
        return Api.service.getRefundInfo(orderId)
    }

}
