/*
 * Forwards each parameter map unchanged to one Api.service call and returns that call's LiveData.
 * The keys (token, type, vcode, newPhone, mpToken) are chosen by the activity.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

class ModifyPhoneVM : BaseViewModel() {
    fun bindNewPhone(params: HashMap<String, Any>): LiveData<ApiResponse<String>> {
        return Api.service.modifyPhoneStep2(params)
    }

    fun requestSmsCode(params: HashMap<String, Any>): LiveData<ApiResponse<String>> {
        return Api.service.sendMpSms(params)
    }

    fun verifyOldPhone(params: HashMap<String, Any>): LiveData<ApiResponse<String>> {
        return Api.service.modifyPhoneStep1(params)
    }
}
