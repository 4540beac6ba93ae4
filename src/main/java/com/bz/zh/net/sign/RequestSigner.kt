/*
 * Fills a string map with timestamp, nonce, device, token and fixed app fields, signs the map and
 * stores the signature in it. A query string can also be built from a freshly signed empty map.
 */
package com.bz.zh.net.sign

import com.bz.zh.context.ContextProvider
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.getDeviceCache
import com.bz.zh.extension.getUserCache
import com.quamedex.dfhwcloud.util.SignHelper
import com.velraria.util.DateUtil
import com.velraria.util.DeviceInfo

/**
 * @description: 加签参数管理的全局切入点
 */
object RequestSigner {

    fun HashMap<String, String>.addSignParams() {
        //签名加密所需的参数由这里传递
        val appChannel = getAppCache().getString("app_channel")
        // A timestamp the caller already set is kept; otherwise the current time in seconds is
        // used.
        if (!this.containsKey("timestamp")) {
            this.put("timestamp", DateUtil.currentTimeSeconds().toString())
        }
        val signatureNonce = SignHelper.randomString(9)
        this["signature_nonce"] = signatureNonce
        this["android_imei"] = DeviceInfo.getDeviceId(ContextProvider.appContext)
        this["channelName"] = appChannel
        this["auth_token"] = getUserCache().getValue("user_token", "") as String
        this["auth_version"] = "101"
        this["secure_version"] = "101"
        this["app_id"] = "400100202"
        this["app_version_code"] = "2510"
        this["app_version_name"] = "1.0.0"
        this["app_channel"] = appChannel
        // The signature covers every entry present at this point, including the caller's own
        // fields. It is stored after signing, and android_dfid is added afterwards, so neither is
        // part of the signed set.
        val signature = SignHelper.sign(ContextProvider.appContext, this)
        this["signature"] = signature
        this["android_dfid"] = getDeviceCache().getString("device_dfid")

    }


    /**
     * Joins each key=value pair followed by "&", with no URL encoding and in HashMap order, so the
     * result always ends with a trailing "&".
     */
    fun buildQueryString() : String {
        val map = hashMapOf<String, String>()
        map.addSignParams()
        var content = ""
        for (one in map) {
            content +=  one.key + "=" + one.value + "&"
        }
        return content
    }

}
