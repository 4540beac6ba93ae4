package com.bz.zh.ui.order

internal suspend fun placeOrderReletBlock3(activity: PlaceOrderDialogActivity) {
    // This path only closes the dialog activity and takes no other action.
    activity.finish()
}
