/*
 * Queries the shared Api for a hot update and returns the response.
 */
package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AppHotPatchVO

suspend fun fetchHotPatch(): ApiResponse<AppHotPatchVO> {
    return Api.getInstance().checkHotUpdate(2510)
}
