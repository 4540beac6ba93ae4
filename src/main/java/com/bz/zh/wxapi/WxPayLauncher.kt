package com.bz.zh.wxapi

import android.app.Activity
import com.bz.zh.extension.gson
import com.chinaums.pppay.miniprogram.PayRequest
import com.chinaums.pppay.miniprogram.SdkManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import org.json.JSONObject

/**
 * Starts the WeChat payments that the pay endpoints answer with: app pay (type 104), the
 * mini-program (10502) and UnionPay through its mini-program (10501). Results come back to
 * WXPayEntryActivity and WXEntryActivity.
 */
object WxPayLauncher {
    /**
     * Returns the object itself for callers that expect an instance.
     */
    val instance: WxPayLauncher get() = this

    /** [data]: the pay order, {"appid","partnerid","prepayid","package","noncestr","timestamp","sign"}. */
    fun payWeChat(activity: Activity, data: Any) {
        val json = toJson(data)
        val req = PayReq().apply {
            // optString gives "" for a missing key, so a malformed order is still sent rather than
            // failing here.
            appId = json.optString("appid")
            partnerId = json.optString("partnerid")
            prepayId = json.optString("prepayid")
            packageValue = json.optString("package")
            nonceStr = json.optString("noncestr")
            timeStamp = json.optString("timestamp")
            sign = json.optString("sign")
        }
        WXApiManager.getInstance().api.sendReq(req)
    }

    /** [data]: {"userName": the mini-program's id, "path": the page with the order}. */
    fun launchMiniProgram(activity: Activity, data: Any) {
        val json = toJson(data)
        val req = WXLaunchMiniProgram.Req().apply {
            userName = json.optString("userName")
            path = json.optString("path")
            // Opens the released mini-program, not a development or trial build.
            miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        }
        WXApiManager.getInstance().api.sendReq(req)
    }

    /** [data]: the UnionPay order JSON, paid in its WeChat mini-program. */
    fun payUnionPay(activity: Activity, data: String) {
        val request = PayRequest().apply {
            type = "01"
            this.data = data
        }
        SdkManager.getInstance(activity).launchMiniProgram(request)
    }

    /**
     * A String is parsed as it is. Anything else is serialised with gson first so it is not
     * encoded as a JSON string. A non-object throws JSONException.
     */
    private fun toJson(data: Any): JSONObject = JSONObject(if (data is String) data else gson.toJson(data))
}
