package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

import java.util.HashMap

/**
 * Sends params to saveShangBaoMsg, the same call reportBlacklistedApps makes.
 */
suspend fun reportRootedDevice(params: HashMap<String, Any>): ApiResponse<Any> =
    Api.service.saveShangBaoMsg(params)
