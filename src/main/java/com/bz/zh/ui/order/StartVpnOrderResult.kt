/*
 * Sends the parameter map to openVpnOrder and returns its typed VPN data response.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.VpnDataVO

import java.util.HashMap

suspend fun startVpnOrderResult(params: HashMap<String, Any>): ApiResponse<VpnDataVO> =
    Api.service.openVpnOrder(params)
