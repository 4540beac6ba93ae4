/*
 * Holds the network calls for binding a phone. getBindSmsCode validates the number, encrypts a
 * JSON payload of the phone and the current time in seconds, and sends it; on success it posts
 * true to smsSent. bindPhone returns the service's LiveData for the caller to observe.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.velraria.util.CryptoUtil
import com.velraria.util.DateUtil
import com.velraria.util.StringUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

class BindPhoneVM : BaseViewModel() {
    /**
     * Only ever posted true, so observers react to each posting rather than to the value.
     */
    val smsSent = MutableLiveData<Boolean>()
    fun bindPhone(token: String, phone: String, code: String): LiveData<ApiResponse<String>> {
        return Api.service.setBindPhone(token, phone, code)
    }

    /**
     * The token defaults to userToken when the caller gives none.
     */
    fun getBindSmsCode(phone: String, token: String = userToken) {
        viewModelScope.launch {
            if (phone.isEmpty()) {
                "请输入手机号".showToast()
                return@launch
            }
            if (!StringUtil.isValidPhone(phone)) {
                "请输入正确的手机号".showToast()
                return@launch
            }
            val jsonObject = JSONObject()
            jsonObject.put("phone", phone)
            jsonObject.put("timestamp", DateUtil.currentTimeSeconds())
            // The request payload is sent encrypted
            val valuetemp = CryptoUtil.encrypt(jsonObject.toString(), "ENCRYPTION_KEY_PLACEHOLDER")
            // Loading is shown only around the request, after validation, so invalid input never
            // shows it.
            postLoading(true)
            val result = safeCall { Api.service.getBindPhoneSmsCode(token, valuetemp, 1) }
            postLoading(false)
            if (result.isSuccess()) {
                smsSent.postValue(true)
            } else {
                result.message.showToast()
            }
        }
    }
}
