/*
 * Requests app settings with the login token, page "2" and act_id 2510; the request runs inside
 * safeCall.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AppConfigVO
import com.bz.zh.vo.UserVO

suspend fun LoginVM.queryAppConfig(loginResult: ApiResponse<UserVO>): ApiResponse<AppConfigVO> {
    return safeCall {
        val api: Api = Api.instance
        val token = loginResult.data?.token!!
        // queryAdList sends these same fixed values.
        val page: String = "2"
        val act_id = 2510
        api.getAppSets(token,page, act_id)
    }

}
