/*
 * Requests ads for the given token with the fixed arguments "2" and 2510.
 */
package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AdsVO

internal suspend fun HomeTabVM.adsResult(
    token: String,
): ApiResponse<AdsVO> {
    // Any error handling comes from safeCall, not from this function.
    return safeCall {
        Api
            .getInstance()
            .getAds(
                token,
                "2",
                2510
            )
    }
}
