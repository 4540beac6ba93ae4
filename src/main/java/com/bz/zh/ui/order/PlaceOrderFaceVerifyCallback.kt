/*
 * Posts each face-verification result received during ordering into the view model's faceVerify
 * holder.
 */
package com.bz.zh.ui.order

import com.bz.zh.vo.FaceVerifyVO

/**
 * 下单流程中收到人脸校验信息的回调
 * @property vm PlaceOrderNewVM
 * @constructor
 */
internal class PlaceOrderFaceVerifyCallback(private val vm: PlaceOrderNewVM) : (FaceVerifyVO) -> Unit {
    override fun invoke(data: FaceVerifyVO) {
        vm.faceVerify.postValue(data)
    }
}
