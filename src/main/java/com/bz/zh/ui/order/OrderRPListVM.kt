/*
 * Passes the caller's string parameter map unchanged to the network service and returns its
 * LiveData response carrying the usable red-packet data.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.OrderSelectRedVO

class OrderRPListVM : BaseViewModel() {
    //获取可使用的红包列表信息
    fun getSelectRedList(params: HashMap<String, String>): LiveData<ApiResponse<OrderSelectRedVO>> {
        return Api.service.getNewUseHongBaoList(params)
    }
}
