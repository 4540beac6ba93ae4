package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.OrderSuccessVO

/**
 * The relet parameters are sent as given, with no validation here.
 */
internal suspend fun requestRentOrderRelet(params: HashMap<String, String>): ApiResponse<OrderSuccessVO> {
    return Api.service.rentOrderRelet(params)
}
