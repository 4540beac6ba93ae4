/*
 * Quick login that passes the parameter map unchanged to loginReg, the same endpoint codeLoginCall
 * uses.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.UserVO

internal suspend fun quickLoginCall(params: HashMap<String, Any>): ApiResponse<UserVO> {
    return Api.getApi().loginReg(params)
}
