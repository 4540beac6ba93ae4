/*
 * Opens the order detail for the view model's orderId, then finishes the activity.
 */
package com.bz.zh.ui.order

internal suspend fun openOrderDetailAndFinish(vm: BasePlaceOrderVM, activity: PlaceOrderDialogActivity) {
    vm.openOrderDetail(activity, vm.orderId)
    activity.finish()
}
