/*
 * Fetches the anti-indulgence dialog content for the login token; the request runs inside
 * safeCall.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AntiIndulgeDialogVO
import com.bz.zh.vo.UserVO

suspend fun LoginVM.queryAntiIndulge(loginResult: ApiResponse<UserVO>): ApiResponse<AntiIndulgeDialogVO> {
    return safeCall {
        val api: Api = Api.instance
        // The !! throws if data or token is null.
        val token = loginResult.data?.token!!
        api.getAntiIndulgeMessage(token)
    }

}
