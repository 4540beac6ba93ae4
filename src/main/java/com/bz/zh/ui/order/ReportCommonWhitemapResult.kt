/*
 * Passes the map unchanged to getSuckIndex; any thrown exception reaches the caller.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

import java.util.HashMap

suspend fun reportCommonWhitemapResult(whitemap: HashMap<String, Any>): ApiResponse<Any> =
    Api.service.getSuckIndex(whitemap)
