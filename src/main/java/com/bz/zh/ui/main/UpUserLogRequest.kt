/*
 * Sends a user log entry to the shared Api and returns its response.
 */
package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

suspend fun postUpUserLog(token: String, aid: String, position: Int, type: Int): ApiResponse<Any> {
    return Api.getInstance().upUserLog(token, aid, position, type)
}
