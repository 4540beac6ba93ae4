package com.bz.zh.ui.order

import com.bz.zh.net.Api

/**
 * Uses the view model's token (getToken); 2510 is always sent as the third argument.
 */
suspend fun OrderDetailVM.fetchOrderDetailResponse(orderId: String) = Api.service.fetchOrderDetail(getToken(), orderId, 2510)
