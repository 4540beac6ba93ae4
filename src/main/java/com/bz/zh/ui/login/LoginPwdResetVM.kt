/*
 * Runs a password reset in two steps. sendResetSmsCode checks the phone number, encrypts it with a
 * timestamp and asks the server for an SMS code. resetPwd then checks the new password's length
 * and posts phone, code and password. Each runs in a viewModelScope coroutine, brackets safeCall
 * with postLoading(true/false), and shows the server message on failure.
 */
package com.bz.zh.ui.login

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.velraria.util.CryptoUtil
import com.velraria.util.DateUtil
import com.velraria.util.StringUtil
import kotlinx.coroutines.launch
import org.json.JSONObject

class LoginPwdResetVM : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val resetSuccess = MutableLiveData<Boolean>()

    fun resetPwd(
        phone: String,
        smsCode: String,
        pwd: String,
    ) {
        viewModelScope.launch {
            // Accepts lengths 6 through 15 inclusive: a 5-character password is rejected, while a
            // 15-character one passes.
            if (pwd.length < 6 || pwd.length > 15) {
                showToast("新密码应该大于6位小于15位")
                return@launch
            }
            val map = java.util.HashMap<String, Any>()
            map["phone"] = phone
            map["code"] = smsCode
            map["newpaw"] = pwd
            // The same password fills both the new and the confirm fields, so they always match.
            map["checkpwd"] = pwd
            map["versioncode"] = 2510

            postLoading(true)
            val responseBody =
                safeCall { Api.getInstance().getLoginPwd(map) }
            postLoading(false)
            if (responseBody.isSuccess()) {
                // resetSuccess only ever receives true; failures surface only as a toast.
                resetSuccess.postValue(true)
            } else {
                showToast(responseBody.message)
            }
        }


    }

    fun sendResetSmsCode(
        phone: String,
        ticket: String = "",
        randstr: String = "",
    ) {
        viewModelScope.launch {
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号")
                return@launch
            }
            if (StringUtil.isValidPhone(phone).not()) {
                showToast("请输入正确的手机号")
                return@launch
            }
            // The phone number and the current time in seconds are serialized to JSON and
            // RC4-encrypted into the value field, so the phone number appears in the map only in
            // encrypted form.
            val jsonObject = JSONObject()
            val map = HashMap<String, Any>()
            jsonObject.put("phone", phone)
            jsonObject.put("timestamp", DateUtil.currentTimeSeconds())
            map["token"] = getUserToken()
            val json: String = CryptoUtil.encryRC4String(jsonObject.toString(), "<SMS_RC4_KEY>")
            map["value"] = json
            map["system"] = 1
            map["versioncode"] = 2510
            map["type_captcha"] = "6"
            // Attach the captcha result only when both parts are present
            if (ticket.isNotEmpty() && randstr.isNotEmpty()) {
                map["ticket"] = ticket
                map["randstr"] = randstr
                map["business"] = 3
                map["scene"] = 302
            }
            postLoading(true)
            val responseBody = safeCall { Api.getInstance().sendSmsCode(map) }
            postLoading(false)
            if (responseBody.isSuccess()) {
                // Success of the SMS request is signalled by posting true to loading.
                loading.postValue(true)
            } else {
                showToast(responseBody.message)
            }
        }
    }
}
