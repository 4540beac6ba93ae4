/*
 * Fetches the free-play main data for the login token; the request runs inside safeCall.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.FreePlayMainVO
import com.bz.zh.vo.UserVO

suspend fun LoginVM.freePlayRequest(loginResult: ApiResponse<UserVO>): ApiResponse<FreePlayMainVO> {
    return safeCall {
        val api: Api = Api.instance
        // The !! throws if the login response has no data or token.
        val token = loginResult.data?.token!!
        // The second argument is always 1.
        api.fetchFreePlayMain(token,1)
    }

}
