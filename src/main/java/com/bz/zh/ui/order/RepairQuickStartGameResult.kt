/*
 * Forwards the token, order id and source unchanged to setResetQueue and returns its response.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

suspend fun repairQuickStartGameResult(token: String, orderId: String, source: Int): ApiResponse<String> =
    Api.service.setResetQueue(token, orderId, source)
