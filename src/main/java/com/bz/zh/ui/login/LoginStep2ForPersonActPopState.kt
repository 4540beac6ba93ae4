/*
 * Requests the activity popup with the token from a login response; the request runs inside
 * safeCall.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.ActPopVo
import com.bz.zh.vo.UserVO

suspend fun LoginVM.queryActPop(loginResult: ApiResponse<UserVO>): ApiResponse<ActPopVo> {
    return safeCall {
        val api: Api = Api.instance
        // The !! throws when the login response has no data or its token is null.
        val token = loginResult.data?.token!!
        api.getActPop(token)
    }

}
