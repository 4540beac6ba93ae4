package com.bz.zh.ui.order

import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.personinfo.PayPasswordDialog
import com.bz.zh.vo.OrderSuccessVO
import kotlinx.coroutines.CoroutineScope

// Asks for the pay password when the order exceeds the payment limit.
internal fun PlaceOrderNewVM.showPayLimitPasswordDialog(
    itOrder: ApiResponse<OrderSuccessVO>,
    activity: PlaceOrderDialogActivity
): suspend CoroutineScope.() -> Unit = {
    val dialog = PayPasswordDialog.newInstance(
        "\u8d85\u8fc7\u652f\u4ed8\u9650\u989d:${itOrder.data?.pay_line},\u8bf7\u8f93\u5165\u652f\u4ed8\u5bc6\u7801)"
    )
    dialog.setOnPayPasswordDialogListener(SubmitOrderPayPasswordListener(this@showPayLimitPasswordDialog, activity))
    dialog.showDialog(activity.supportFragmentManager)
}
