/*
 * Exposes one paged red-packet list request as LiveData, passing the token, status filter, page
 * number and page size straight through to the shared Api singleton.
 */
package com.bz.zh.ui.rp

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.RedPacketVO

class RedPacketFragmentVM : BaseViewModel() {

    fun loadRedPackets(
        token: String,
        status: String,
        page: Int,
        pageSize:Int
    ): LiveData<ApiResponse<List<RedPacketVO>>> {
        return Api.getInstance().getHongbaoList(token, status, page,pageSize)
    }
}
