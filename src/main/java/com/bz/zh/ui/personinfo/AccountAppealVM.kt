/*
 * Sends the account appeal request, keyed by order number and identity details, and returns the
 * response as LiveData.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.UserResetPwdVO

class AccountAppealVM : BaseViewModel() {

    /**
     * 提交申诉信息
     */
    fun submitAppeal(orderNo: String, idCard: String, idName: String, isReset: Int): LiveData<ApiResponse<UserResetPwdVO>> {
        // The map keys become the request fields, and isReset is sent unchanged as an integer.
        return Api.service.appealPwdForOrderNo(
            hashMapOf<String, Any>(
                "order_no" to orderNo,
                "id_card" to idCard,
                "id_name" to idName,
                "is_reset" to isReset
            )
        )
    }
}
