/*
 * Asks the API service for one trade's payment status, wrapping the call in safeCall; the activity
 * calls this on an IO coroutine each poll.
 */
package com.bz.zh.ui.wallet

import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.PayResultStatusVO

class PayQrcodeVM : BaseViewModel() {
    suspend fun requestCheckPayStatus(
        token: String, trade_no: String, rechage_model: String
    ): ApiResponse<PayResultStatusVO> =
        safeCall {
            Api.service.run {
                checkPayStatus(token, trade_no, rechage_model)
            }
        }
}
