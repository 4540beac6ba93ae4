/*
 * Requests the ad list with the login token and a fixed page and act_id; the request runs inside
 * safeCall.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AdsVO
import com.bz.zh.vo.UserVO

suspend fun LoginVM.queryAdList(loginResult: ApiResponse<UserVO>): ApiResponse<AdsVO> {
    return safeCall {
        val api: Api = Api.instance
        // The !! throws when the login response lacks data or a token.
        val token = loginResult.data?.token!!
        // Uses the same page and act_id as queryAppConfig.
        val page: String = "2"
        val act_id = 2510
        api.getAds(token,page, act_id)
    }

}
