package com.bz.zh.ui.order

import com.bz.zh.extension.intOrDefaultValue
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.personinfo.AccountExceptionAppealDialog
import com.bz.zh.vo.OrderSuccessVO

/**
 * 步骤3 下单失败，显示下单失败的提示
 * @receiver PlaceOrderNewVM
 * @param response ApiResponse<OrderSuccessVO>
 * @param activity PlaceOrderDialogActivity
 */
fun PlaceOrderNewVM.showSubmitOrderFailure(response: ApiResponse<OrderSuccessVO>, activity: PlaceOrderDialogActivity) {
    val message = response.message.stringOrDefault() //异常原因
    // A null data or appealSceneId gives an empty scene id; the switch and
    // status fall back to defaults.
    AccountExceptionAppealDialog.newInstance(
        "下单失败", //弹窗标题
        message, //异常原因
        response.data?.appealSceneId.stringOrDefault(), //申诉点ID
        response.data?.appealSwitch.intOrDefaultValue(), //申诉开关状态
        response.data?.appealStatus.intOrDefaultValue(), //申诉状态
    ).showDialog(activity.supportFragmentManager)
}
