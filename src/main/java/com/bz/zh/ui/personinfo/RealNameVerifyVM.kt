/*
 * Exposes the server calls for real-name verification. Three of them return LiveData straight from
 * Api.service; the status check is a suspend call wrapped in safeCall. It also records the first
 * authentication time for analytics.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.velraria.util.DateUtil
import com.bz.zh.vo.AntiIndulgeVO
import com.bz.zh.vo.RNFaceSwitchVO
import com.bz.zh.vo.RealNameVerifyGuideVO

class RealNameVerifyVM : BaseViewModel() {
    fun fetchFaceSwitch(
        token: String,
        isHideLog: Int,
        needFaceVerify: String
    ): LiveData<ApiResponse<RNFaceSwitchVO>> = Api.service.checkFaceIdentSwitch(
        token, isHideLog, needFaceVerify
    )
    fun fetchVerifyGuide(token:String):LiveData<ApiResponse<RealNameVerifyGuideVO>> = Api.service.getAuthGuideTip(token)

    fun submitRealNameInfo(params:HashMap<String, Any>):LiveData<ApiResponse<Any>> = Api.service.identityAuth(params)

    /**
     * Unlike the LiveData calls, this must be called from a coroutine.
     */
    suspend fun getVerifyStatus(params:HashMap<String, String>):ApiResponse<AntiIndulgeVO> = safeCall{Api.service.checkAntiIndulge(params)}

    fun recordFirstAuthTime() {
        // Formats the current device time. It is sent under user_set_once as first_authname_time.
        val now = DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        AnalyticsTracker.updateUser("user_set_once", hashMapOf("first_authname_time" to now))
    }
}
