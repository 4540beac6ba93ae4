package com.bz.zh.ui.order

/**
 * 直接退出
 * @receiver PlaceOrderNewVM
 * @param activity PlaceOrderDialogActivity
 */
fun PlaceOrderNewVM.finishPlaceOrderStep5(activity: PlaceOrderDialogActivity) {
    // Same as step 4: the activity closes and no view model state changes.
    activity.finish()
}
