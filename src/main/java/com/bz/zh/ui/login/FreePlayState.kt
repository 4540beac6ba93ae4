/*
 * Runs the free-play request for a login result inside LoginVM's safeCall and returns its
 * response.
 */
package com.bz.zh.ui.login

import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.FreePlayMainVO
import com.bz.zh.vo.UserVO

suspend fun LoginVM.queryFreePlayMain(loginResult: ApiResponse<UserVO>): ApiResponse<FreePlayMainVO> = safeCall {
    freePlayRequest(loginResult)
}
