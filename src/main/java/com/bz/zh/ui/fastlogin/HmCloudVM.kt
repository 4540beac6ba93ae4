/*
 * Builds the request maps for the fast-login flow and hands them to Api.service. The two request
 * methods return the service's LiveData directly, so the caller observes the response. The two
 * report methods launch a coroutine, wrap the call in safeCall and ignore its result. Every
 * request carries the userToken, and both reports send a fixed quick_version of "14".
 */
package com.bz.zh.ui.fastlogin

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.safeString
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.velraria.util.Base64Util
import com.velraria.util.CryptoUtil
import com.bz.zh.vo.HmDataVO
import com.quamedex.qmdeviceinfo.QMDeviceInfo
import com.shenma.merchantassist.utils.MD5
import com.shenma.merchantassist.utils.SignUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class HmCloudVM : BaseViewModel() {

    fun requestOrderProcess(unLockCode: String): LiveData<ApiResponse<Any>> {
        // The same time value goes into both the "time" field and the api_token hash. The hash is
        // the MD5 of a fixed prefix, then this time, then the unlock code, concatenated in that
        // order.
        val time = SignUtils.getTimetampwx()
        val param = hashMapOf<String, Any>(
                "uncode" to unLockCode,
                "token" to userToken,
                "time" to time,
                "api_token" to MD5.MD5("quickgetOrderProcess$time$unLockCode")
        )
        return Api.service.getOrderProcess(param)
    }

    fun requestOrderAuth(context: Context, orderId: String): LiveData<ApiResponse<Any>> {
        val authDeviceInfo = QMDeviceInfo()
        // The device info is serialized to JSON with the given context and encrypted before it is
        // sent as auth_device_info.
        val param = mapOf(
                "token" to userToken,
                "order_id" to orderId,
                "auth_device_info" to
                        CryptoUtil.encrypt(authDeviceInfo.toJson(context), "YOUR_DEVICE_INFO_KEY")
        )
        return Api.service.applyHelper(param)
    }

    /**
     * 海马云登录成功上号
     */
    fun reportAutoLogin(
            hmDataVO: HmDataVO,
            hmCid: String,
            remarkStr: String,
            quickTypeSub: String?
    ) {
        viewModelScope.launch {
            // The cid and sub-type JSON is turned into bytes here and sent Base64-encoded as
            // cloud_data.
            val cloudData = JSONObject().apply {
                put("cid", hmCid)
                put("quick_type_sub", quickTypeSub)
            }.toString().toByteArray()
            val gameAuth = hmDataVO.gameAuth.safeString()
            var remark = "$remarkStr cid-$hmCid|"
            // The suffix depends only on whether gameAuth is empty. For example, remarkStr "a",
            // cid "7" and no gameAuth give "a cid-7|privilinCloud_login_game cid-7|" followed by
            // the second suffix text.
            remark += if (gameAuth.isNotEmpty()) {
                "privilinCloud_login_game cid-$hmCid|写库登录云上号"
            } else {
                "privilinCloud_login_game cid-$hmCid|登录态云上号方案"
            }
            val map = hashMapOf<String, Any>(
                    "order_id" to hmDataVO.orderId.safeString(),
                    "cloud_data" to Base64Util.encode(cloudData),
                    "status" to 1,
                    "source" to hmDataVO.source.safeString(),
                    "token" to userToken,
                    "order_login" to hmDataVO.orderLogin.safeString(),
                    "login_token" to hmDataVO.loginToken.safeString(),
                    "game_auth" to gameAuth,
                    "quick_version" to "14",
                    "remark" to remark
            )
            safeCall {
                Api.service.cloudReportOrder(map)
            }
        }
    }

    /**
     * 海马云订单掉线上报
     */
    fun reportHmCloudOffline(hmDataVO: HmDataVO, type: Int) {
        // Unlike the viewModelScope used in reportAutoLogin, GlobalScope is not cancelled when the
        // ViewModel is cleared, so the offline report can still be sent after the screen closes.
        GlobalScope.launch {
            val map = hashMapOf<String, Any>(
                    "token" to userToken,
                    "order_id" to hmDataVO.orderId.safeString(),
                    "quick_version" to "14",
                    "in_game" to type
            )
            safeCall {
                Api.service.cloudOffline(map)
            }
        }
    }

}
