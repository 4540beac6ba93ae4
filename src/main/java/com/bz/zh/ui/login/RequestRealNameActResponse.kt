/*
 * Fetches real-name activity info for the current token through the shared Api instance.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.RealNameActData

internal suspend fun LoginVM.requestRealNameActResponse(): ApiResponse<RealNameActData> {
    return Api.getInstance().getRealNameActInfo(getToken())
}
