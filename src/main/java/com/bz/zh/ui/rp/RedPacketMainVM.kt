/*
 * Provides two red-packet lookups as LiveData from the shared Api: one for a push identified by a
 * send number, and one for the SMS-link list, whose request parameters are built from cached user
 * data.
 */
package com.bz.zh.ui.rp

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.getUserCache
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.PushRedPacketVO
import com.bz.zh.vo.SmsLinkRPVO

class RedPacketMainVM : BaseViewModel() {

    fun loadPushRedPacket(
        token: String,
        sendno: String
    ): LiveData<ApiResponse<PushRedPacketVO>> {
        return Api.getInstance().getPushRedPacket(token, sendno)
    }

    fun loadSmsLinkRedPacket(): LiveData<ApiResponse<SmsLinkRPVO>> {
        val param= mapOf(
            "token" to getUserToken(),
            "max_hb_id" to getUserCache().getString("user_sms_link_rp_id"),
            "status" to 0,
            "page" to 1,
            "pageSize" to 10
        )
        return Api.getInstance().getNewHongbaoList(param)
    }
}
