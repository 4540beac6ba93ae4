/*
 * Requests account attributes using the view model's token and the renter detail id converted to a
 * string.
 */
package com.bz.zh.ui.order

import com.bz.zh.extension.toStringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

internal suspend fun getRentAccountHealthResponse(vm: PlaceOrderNewVM): ApiResponse<Any> {
    return Api.service.getAccountAttribute(vm.token, vm.renterDetailVO.id.toStringOrDefault())
}
