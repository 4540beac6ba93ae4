/*
 * Suspends on Api.service.suspendCheckUpdate with the view model's token and the order's gameId; a
 * null gameId throws at the !!.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AppVersionVO
import com.bz.zh.vo.OrderVO

 suspend fun fetchAppUpdate(vm0: OrderDetailVM,detail: OrderVO): ApiResponse<AppVersionVO> {
    val api = Api.service
    return api.suspendCheckUpdate(
        vm0.getToken(),
        gameId = detail.gameId!!
    )
}
