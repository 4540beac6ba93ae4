/*
 * Closes the order dialog activity by calling finish on it.
 */
package com.bz.zh.ui.order

internal suspend fun finishAfterReletFailure(activity: PlaceOrderDialogActivity) {
    activity.finish()
}
