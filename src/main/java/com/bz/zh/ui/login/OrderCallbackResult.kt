/*
 * Asks the shared Api instance for the order rebate pop info, keyed by the login token.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.OrderBackVO
import com.bz.zh.vo.UserVO

suspend fun LoginVM.querOrderBackResult(loginResult: ApiResponse<UserVO>): ApiResponse<OrderBackVO> = safeCall {
    val api = Api.instance()
    // If data or token is null, !! throws inside the safeCall block.
    api.getOrderRebatePopInfo(loginResult.data?.token!!)
}
