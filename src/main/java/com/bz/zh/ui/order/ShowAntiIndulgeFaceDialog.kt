package com.bz.zh.ui.order

import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.personinfo.RealNameVerifyDialog
import com.bz.zh.vo.AntiIndulgeVO

/**
 * 检测防沉迷下单接口后
 * 显示实名校验的提示弹窗
 * @receiver PlaceOrderNewVM
 * @param result ApiResponse<AntiIndulgeVO>
 * @param activity PlaceOrderDialogActivity
 */
fun PlaceOrderNewVM.showAntiIndulgeFaceDialog(result: ApiResponse<AntiIndulgeVO>, activity: PlaceOrderDialogActivity) {
    // Differs from showRealNameVerifyDialog only by passing true first and attaching no back
    // listener.
    RealNameVerifyDialog.newInstance(
        true,
        2, //事件类型
        2, //事件id
        result.data?.needFaceVerify.stringOrDefault()
    ).showDialog(activity.supportFragmentManager)
}
