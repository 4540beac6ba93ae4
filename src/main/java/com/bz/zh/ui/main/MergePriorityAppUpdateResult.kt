package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AppVersionVO

/**
 * Uses safeCall like the ads and config calls, minus their fixed arguments.
 */
internal suspend fun HomeTabVM.appUpdateResult(
    token: String,
): ApiResponse<AppVersionVO> {
    return safeCall {
        // only the token is passed; the other parameters keep their defaults
        Api
            .getInstance()
            .suspendCheckUpdate(
                token
            )
    }
}
