/*
 * Fetches person info from the shared Api instance using the login response's token.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.PersonInfoVO
import com.bz.zh.vo.UserVO

suspend fun LoginVM.queryPersonInfo(loginResult: ApiResponse<UserVO>): ApiResponse<PersonInfoVO> = safeCall {
    val api =  Api.instance()
    // !! throws when the login response has no data or token.
    api.getPersonInfo(loginResult.data?.token!!)
}
