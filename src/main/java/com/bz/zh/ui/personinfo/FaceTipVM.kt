/*
 * Holds the two suspend requests behind the face-verification dialog, each run inside safeCall and
 * returned as an ApiResponse that the caller checks with isSuccess.
 */
package com.bz.zh.ui.personinfo

import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.FaceVerifyVO

class FaceTipVM : BaseViewModel() {
    /**
     * 人脸度识别数据请求
     */
    suspend fun getFaceVerify(token: String, type: Int, isNew: Int): ApiResponse<FaceVerifyVO> {
        return safeCall(block = {
            val params = linkedMapOf<String, Any>("type" to type,"token" to token,"is_new" to isNew)
            Api.service.whetherFaceVerify(
                params
            )
        })
    }


    /**
     * 忽略验证
     */
    suspend fun ignoreFaceVerify(token: String, type: Int): ApiResponse<Any> {
        return safeCall(block = {
            Api.service.ignoreChkFace(token, type)
        })
    }
}
