/*
 * Thin wrapper over Api.service for the liveness screen: three calls return the service's LiveData
 * as-is, and ignoreFaceVerify is a suspend call wrapped in safeCall.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.TencentFaceVO

class LivenessVM : BaseViewModel() {

    //请求人脸验证
    fun requestFaceVerify(params: HashMap<String, Any>): LiveData<ApiResponse<Any>> {
        return Api.service.verifyFace(params)
    }
    /**
     * Same parameter map as requestFaceVerify, sent to checkPayLargeFace instead.
     */
    fun requestFaceVerifyAlt(params: HashMap<String, Any>): LiveData<ApiResponse<Any>> {
        return Api.service.checkPayLargeFace(params)
    }

    //请求腾讯人脸信息，返回必要信息以初始化腾讯人脸
    fun requestTxFaceInfo(
        params: HashMap<String, Any>,
    ): LiveData<ApiResponse<TencentFaceVO>> {
        return Api.service.initFace(params)
    }

    suspend fun ignoreFaceVerify(
        token:String,type:Int
    ): ApiResponse<Any> =
        safeCall { Api.service.ignoreChkFace(token,type) }
}
