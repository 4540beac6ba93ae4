/*
 * Gives two entry points to the same complaint-limit request, told apart by limitType 1 for a game
 * alone or 2 for a game plus an order, and returns its LiveData response unchanged.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.OrderLimitVO

class OrderComplaintLimitVM : BaseViewModel() {

    // 通过 game_id 获取限制信息
    fun fetchLimitByGame(game_id: String): LiveData<ApiResponse<OrderLimitVO>> {
        return Api.service.fetchOrderComplaintLimit(gameId = game_id, limitType = 1)
    }

    // 通过 game_id 和 order_id 获取限制信息
    fun fetchLimitByGameAndOrder(game_id: String, order_id: String): LiveData<ApiResponse<OrderLimitVO>> {
        return Api.service.fetchOrderComplaintLimit(gameId = game_id, orderId = order_id, limitType = 2)
    }
}
