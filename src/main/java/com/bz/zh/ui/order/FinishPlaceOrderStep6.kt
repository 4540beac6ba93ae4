package com.bz.zh.ui.order

/**
 * 直接退出
 * @receiver PlaceOrderNewVM
 * @param activity PlaceOrderDialogActivity
 */
fun PlaceOrderNewVM.finishPlaceOrderStep6(activity: PlaceOrderDialogActivity) {
    // Same as steps 4 and 5: this only finishes the activity.
    activity.finish()
}
