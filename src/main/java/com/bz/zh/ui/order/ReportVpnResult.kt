/*
 * Sends the given map through reportVpnLog and returns its response without inspecting it.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

import java.util.HashMap

suspend fun reportVpnResult(reportParams: HashMap<String, Any>): ApiResponse<Any> {
    return Api.service.reportVpnLog(reportParams)
}
