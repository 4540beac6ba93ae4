/*
 * Requests a red package from the Api with the HomeTabVM token, returning its response.
 */
package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.RedPackageVO

suspend fun HomeTabVM.fetchSendTimeLimitRP(): ApiResponse<RedPackageVO> {
    val api = Api.getInstance()
    val refTickets = getToken()
    return api.sendRandHb(refTickets, 2510)
}
