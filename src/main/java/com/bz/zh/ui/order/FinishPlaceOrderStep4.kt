package com.bz.zh.ui.order

/**
 * 直接退出
 * @receiver PlaceOrderNewVM
 * @param activity PlaceOrderDialogActivity
 */
fun PlaceOrderNewVM.finishPlaceOrderStep4(activity: PlaceOrderDialogActivity) {
    // Closes the order dialog activity; nothing in the view model is reset first.
    activity.finish()
}
