/*
 * Wraps two network calls for the punish list screen, fetching a page of fine records and
 * requesting a settlement number for payment, each returned as LiveData.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.net.PageVO
import com.bz.zh.vo.InsuranceSettleSNVO
import com.bz.zh.vo.OrderPunishVO

class OrderPunishVM : BaseViewModel() {

    fun getPunishList(params: HashMap<String, Any>): LiveData<ApiResponse<PageVO<OrderPunishVO>>> {
        return Api.service.appealTimeoutFine(params)
    }

    /**
     * Builds the payment request from the stored user token, the caller's comma-free ids string as
     * given, and the total amount.
     */
    fun requestSettleSn(ids: String, totalMoney: Double): LiveData<ApiResponse<InsuranceSettleSNVO>> {
        val param = hashMapOf<String, Any>()
        param["token"] = userToken
        param["ids"] = ids
        param["money"] = totalMoney
        return Api.service.payFine(param)
    }
}
