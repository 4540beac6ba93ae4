/*
 * Reports a free-play button click with the current token and returns the red-package response.
 */
package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.RedPackageVO

internal suspend fun HomeTabVM.reportFreePlayRequest(): ApiResponse<RedPackageVO> {
    return Api.instance().clickFreeplayButton(getToken())
}
