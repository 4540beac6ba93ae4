/*
 * Suspends on the getNewCountUseHongBao network call with the caller-built params and returns its
 * ApiResponse unchanged.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.RenterHongBaoVO

internal suspend fun fetchRenterHongBao(params: HashMap<String, Any>): ApiResponse<RenterHongBaoVO> {
    return Api.service.getNewCountUseHongBao(params)
}
