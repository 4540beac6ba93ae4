package com.bz.zh.ui.order

import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

/**
 * Fetches queue status for a token, order id and type, returned as an ApiResponse through
 * safeCall.
 */
class RepairVM: BaseViewModel() {

    suspend fun getQuickStartRepairResult(token: String, order_id: String, type: Int): ApiResponse<String> = safeCall {
        Api.service.getQueueStatus(token, order_id, type)
    }

}
