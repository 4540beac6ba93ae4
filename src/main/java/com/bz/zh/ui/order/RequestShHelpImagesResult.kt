package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.FlGuide

/**
 * Both ids pass through without any check.
 */
suspend fun requestShHelpImagesResult(gid: String, hid: String): ApiResponse<FlGuide> {
    // The third parameter keeps its default value
    return Api.service.fetchFlGuide(gid, hid)
}
