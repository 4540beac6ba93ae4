/*
 * Maps paging requests to Api.service calls and returns their LiveData without caching. It holds
 * no state between calls.
 */
package com.bz.zh.ui.wallet

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.MyMoneyDetailVO
import com.bz.zh.vo.MyRefundVO

class MyMoneyDetailVM : BaseViewModel() {

    fun fetchDetails(
        token: String,
        pageSize: Int,
        page: Int,
        type: Int
    ): LiveData<ApiResponse<List<MyMoneyDetailVO>>> = when (type) {
        // Type 0 and any unknown type go to the financial detail endpoint, and type 1 goes to
        // withdrawal records.
        0 -> Api.service.getFinancialDetail(token, pageSize, page)
        1 -> Api.service.getWithdrawRecord(token, pageSize, page)
        else -> Api.service.getFinancialDetail(token, pageSize, page)
    }

    /**
     * Uses the same token and paging parameters, but returns a single MyRefundVO rather than a
     * list.
     */
    fun fetchRefunds(
        token: String,
        pageSize: Int,
        page: Int
    ): LiveData<ApiResponse<MyRefundVO>> {
        return Api.service.getRefundList(token, pageSize, page)
    }
}
