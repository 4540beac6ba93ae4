/*
 * Fetches recommended games from the shared Api, returning the wrapped response.
 */
package com.bz.zh.ui.main

import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AppGameVO

suspend fun fetchRecommendGames(): ApiResponse<ArrayList<AppGameVO>> {
    return Api.getInstance().suspendRecommendGame()
}
