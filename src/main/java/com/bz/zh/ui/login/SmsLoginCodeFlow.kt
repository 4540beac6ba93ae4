/*
 * Checks the phone number, encrypts the phone and a timestamp in seconds as JSON, and requests a
 * login SMS code while the loading flag is set. On success it shows the hint; on failure it toasts
 * the response message.
 */
package com.bz.zh.ui.login

import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.velraria.util.CryptoUtil
import com.velraria.util.DateUtil
import com.velraria.util.StringUtil
import org.json.JSONObject

/**
 * 发送短信登录验证码流程。
 */
internal suspend fun LoginVM.smsLoginCodeFlow(phone: String) {
    // The empty check comes before the format check, so a blank field gets its own prompt.
    if (phone.isEmpty()) {
        "请输入手机号".showToast()
        return
    }
    if (!StringUtil.isValidPhone(phone)) {
        "请输入正确的手机号".showToast()
        return
    }
    val timestamp = DateUtil.currentTimeSeconds()
    val params = JSONObject().apply {
        put("phone", phone)
        put("timestamp", timestamp)
    }
    val encryptedParams = CryptoUtil.encrypt(params.toString(), "YOUR_REQUEST_KEY")
    loadingState.value = true
    val response = safeCall {
        Api.getApi().sendSmsCodeReg(encryptedParams)
    }
    // The flag is cleared before branching, so loading stops on success and on failure alike.
    loadingState.value = false
    if (response.isSuccess) {
        hintVisible.postValue(true)
    } else {
        response.message.showToast()
    }
}
