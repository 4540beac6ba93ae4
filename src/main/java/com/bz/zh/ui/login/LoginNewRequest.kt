/*
 * Account-and-password login that passes the parameter map unchanged to the API's loginNew
 * endpoint.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.UserVO

internal suspend fun accountPwdLoginCall(params: HashMap<String, Any>): ApiResponse<UserVO> {
    return Api.getApi().loginNew(params)
}
