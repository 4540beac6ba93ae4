/*
 * Backs the Alipay binding screen. The submit and bind calls hand back the service's LiveData as
 * is. The SMS code request runs in viewModelScope and sends the cached phone plus a seconds
 * timestamp as one encrypted JSON string. It reports success through smsSent and failure through a
 * toast.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.velraria.util.CryptoUtil
import com.velraria.util.DateUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

class BindAlipayVM : BaseViewModel() {

    /**
     * Only ever set to true; failures never reach it.
     */
    private val smsSent = MutableLiveData<Boolean>()

    fun submitAlipayBind(paramsMap: HashMap<String, Any>):LiveData<ApiResponse<String>>
    {
        return Api.service.bindAliPay(paramsMap)
    }

    fun getBindAlipaySmsCode(){
        viewModelScope.launch {
            val phone = getUserCache().getString("user_phone","")
            // A missing cached phone reads as the empty default, so no request is made.
            if (phone.isEmpty()){
                showToast("请先绑定手机号")
                return@launch
            }
            val jsonObject = JSONObject()
            jsonObject.put("phone",phone)
            jsonObject.put("timestamp",DateUtil.getCurrentTimeSeconds())
            val rsa = CryptoUtil.encrypt(jsonObject.toString(),"YOUR_ENCRYPTION_KEY")
            setLoading(true)
            val result = safeCall { Api.service.getBindAlipaySmsCode(getToken(),rsa,1) }
            // Cleared before the result is checked, so both branches leave loading off.
            setLoading(false)
            if (result.isSuccess()){
                smsSent.postValue(true)
            }else{
                showToast(result.message)
            }
        }
    }

    fun getSmsSent(): MutableLiveData<Boolean>{
        return smsSent
    }

    fun bindAlipay(token:String , aliAccount : String):LiveData<ApiResponse<String>>
    {
        return Api.service.delBindAlipay(token ,aliAccount)
    }
}
