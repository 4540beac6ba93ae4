/*
 * Requests app settings for the given token with the fixed arguments "2" and 2510, wrapped in
 * safeCall.
 */
package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AppConfigVO

internal suspend fun HomeTabVM.appConfigResult(
    token: String,
): ApiResponse<AppConfigVO> {
    return safeCall {
        Api
            .getInstance()
            .getAppSets(
                token,
                "2",
                2510
            )
    }
}
