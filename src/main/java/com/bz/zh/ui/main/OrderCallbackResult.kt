/*
 * Fetches the order rebate popup info for a token, calling the API directly without safeCall.
 */
package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.OrderBackVO

internal suspend fun orderCallbackRequest(token: String): ApiResponse<OrderBackVO> =
    Api
        .getInstance()
        .getOrderRebatePopInfo(
            token
        )
