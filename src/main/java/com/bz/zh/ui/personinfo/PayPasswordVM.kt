/*
 * Gathers the network calls behind the pay-password screens. Three methods pass a caller-built map
 * straight to Api.service and return its LiveData. requestSmsCode validates the phone itself,
 * builds an encrypted request and handles the outcome. A successful SMS request is published
 * through smsSent, which screens read via getSmsSent; a failure surfaces only as a toast.
 */
package com.bz.zh.ui.personinfo

import android.text.TextUtils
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
import com.bz.zh.vo.TokenVO
import kotlinx.coroutines.launch
import org.json.JSONObject

/*
*
* 设置支付密码
* */
class PayPasswordVM:BaseViewModel() {
    /**
     * This holder is only ever set to true, after a successful SMS request; nothing here posts
     * false.
     */
    private val smsSent: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The map is forwarded to findPayPassword unchanged, and the caller observes the returned
     * ApiResponse.
     */
    fun submitPayPassword(
        param: HashMap<String, Any>
    ): LiveData<ApiResponse<String>> {
        return Api.service.findPayPassword(param)
    }

    fun requestSmsCode(phone: String) {
        viewModelScope.launch {
            // Emptiness is checked before format so that each case gets its own toast, and no
            // request is sent in either case.
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号")
                return@launch
            }
            if (!StringUtil.isValidPhone(phone)) {
                showToast("请输入正确的手机号")
                return@launch
            }
            val secretKey = "SMS_RC4_KEY_PLACEHOLDER"
            val param: JSONObject = JSONObject()
            val body = hashMapOf<String, Any>()
            param.put("phone", phone)
            // The timestamp, in seconds, goes inside the encrypted payload next to the phone.
            param.put("timestamp", DateUtil.currentTimeSeconds())
            // The token sits in the outer map beside the encrypted value, not inside it.
            body["token"] = userToken
            // phone and timestamp are sent RC4-encrypted in "value"
            val encrypted = CryptoUtil.encryRC4String(param.toString(), secretKey)
            body["value"] = encrypted
            body["system"] = 1
            postLoading(true)
            val result = safeCall {
                Api.service.sendPayPwdSmsCode(body)
            }
            postLoading(false)
            // safeCall hands back a result object rather than a raw response, so success is read
            // from isSuccess.
            if(result.isSuccess()){
                smsSent.postValue(true)
            }else{
                // On failure the server's message is shown and smsSent keeps its previous value.
                showToast(result.message);
            }
        }

    }

    fun getSmsSent(): MutableLiveData<Boolean> {
        return smsSent
    }

    /**
     * 短信验证是否正确
     */
    fun checkPayPassword(
        param: HashMap<String, Any>
    ): LiveData<ApiResponse<String>> {
        // Forwards the map unchanged to editPayPassword.
        return Api.service.editPayPassword(param)
    }

    /**
     * 设置支付密码
     */
    fun requestToken(
        param: HashMap<String, Any>
    ): LiveData<ApiResponse<TokenVO>> {
        // Forwards the map unchanged to setPayPassword; its response carries a TokenVO.
        return Api.service.setPayPassword(param)
    }
}
