package com.bz.zh.ui.fastlogin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.gson
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.net.ws.WSHelperSendVO
import com.bz.zh.net.ws.WSHzHelperVO
import com.bz.zh.net.ws.WSOwner
import com.bz.zh.vo.QQAutoLoginVO
import kotlinx.coroutines.launch

/**
 * QQ 协议上号 (proto 8): the server logs the account in from the order's login data
 * (/quick/getServerOrderToken, cloud_proto_data); its progress arrives on the app's socket under
 * the action "order_proto". Status 1 is success; any other status carries the failure message.
 */
class QQProto8AutoLoginVM : BaseViewModel() {

    /** The login finished; true asks the dialog to close the auto-login notice. */
    val successLiveData = MutableLiveData<Boolean>()
    /**
     * Failure messages, from the token request as well as from the socket.
     */
    val messageLiveData = MutableLiveData<String>()

    var proto: ProtoSession? = null
        private set

    private lateinit var autoLoginVO: QQAutoLoginVO
    private var isFromHmPlan = false

    /**
     * Must run before gotoProtoLogin; autoLoginVO is lateinit, and reading it earlier throws.
     */
    fun init(qqAutoLoginVO: QQAutoLoginVO, isFromHmPlan: Boolean) {
        autoLoginVO = qqAutoLoginVO
        this.isFromHmPlan = isFromHmPlan
    }

    fun gotoProtoLogin() {
        viewModelScope.launch {
            val params = hashMapOf<String, Any>(
                "token" to userToken,
                "order_id" to autoLoginVO.orderid.stringOrDefault(),
                "quick_version" to "14",
                "source" to "proto8"
            )
            val response = safeCall { Api.service.getServerOrderToken(params) }
            // Without cloud_proto_data there is nothing to log in with, so it counts as a failure.
            if (!response.isSuccess || response.data?.cloudProtoData.isNullOrEmpty()) {
                messageLiveData.postValue(response.message ?: "上号失败，请稍后重试")
                return@launch
            }
            // A retry replaces the session; stopping the old one first leaves one socket
            // listening.
            proto?.disconnect()
            proto = ProtoSession(autoLoginVO.unlockCode.stringOrDefault(), autoLoginVO.orderid.stringOrDefault())
        }
    }

    /**
     * Stops the socket so its callback cannot post after the ViewModel is gone.
     */
    override fun onCleared() {
        proto?.disconnect()
        super.onCleared()
    }

    /** The socket session that reports the protocol login of one order. */
    inner class ProtoSession(unlockCode: String, orderId: String) {
        /**
         * start() runs at construction, so creating a ProtoSession opens the socket.
         */
        private val owner = WSOwner()
            .setLogTag("WS QQ协议上号")
            .setAction("order_proto")
            .setSendVo(WSHelperSendVO().apply {
                action = "order_proto"
                uncode = unlockCode
                order_id = orderId
            })
            .setCallback { json ->
                val result = gson.fromJson(json, WSHzHelperVO::class.java)
                // Every socket message is handled, so a success can still follow earlier failures.
                if (result.status == 1) {
                    // A login started from the Haima plan keeps its own notice open.
                    successLiveData.postValue(!isFromHmPlan)
                } else {
                    messageLiveData.postValue(result.message ?: "上号失败，请稍后重试")
                }
            }
            .start()

        fun disconnect() = owner.stop()
    }
}
