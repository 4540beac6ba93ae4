/*
 * Sends the given map through reportVpnExtLog and returns the service response unchanged.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

import java.util.HashMap

suspend fun reportVpnIpLogResult(reportParams: HashMap<String, Any>): ApiResponse<Any> {
    return Api.service.reportVpnExtLog(reportParams)
}
