/*
 * Loads rent complaint lists from the API and turns appeal timeout details into a complaint value
 * object. The request LiveData comes straight from Api.service with its params unchanged.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.orDefault
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.OrderAppealTimeoutVO
import com.bz.zh.vo.OrderComplaintVO
import com.bz.zh.vo.PlatDealInfo

class OrderComplaintVM : BaseViewModel() {

    fun requestComplaints(params: HashMap<String, Any>): LiveData<ApiResponse<List<OrderComplaintVO>>> = Api.service.getRentComplaintList(params)

    /**
     * Returns null for null input. When ts_deal_type is 1, zt is 2 and ly keeps remark. Otherwise
     * zt is 5 and ly is replaced by result. platDealInfo.jkx_sm always gets result.
     */
    fun buildComplaint(detailsVO: OrderAppealTimeoutVO?): OrderComplaintVO? {
        if (detailsVO == null) return null

        val vo = OrderComplaintVO().apply {
            t = detailsVO.time.orDefault()
            lx = detailsVO.ts_type.orDefault()
            re = detailsVO.content.orDefault()
            tsDealType = detailsVO.ts_deal_type.intOrDefault()
            ly = detailsVO.remark.orDefault()
            if (detailsVO.ts_deal_type.intOrDefault() == 1) {
                zt = 2
            } else {
                zt = 5
                ly = detailsVO.result.orDefault()
            }
        }
        vo.platDealInfo = PlatDealInfo().apply {
            jkx_sm = detailsVO.result.orDefault()
        }

        return vo
    }
}
