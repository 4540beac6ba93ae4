/*
 * Closes the given two-button tip dialog through its dismissWithoutStateLoss call.
 */
package com.bz.zh.ui.order

import com.bz.zh.ui.main.CommonTipBtn2Dialog

fun dismissCommonTipDialog(
    dialog: CommonTipBtn2Dialog,
) {
    dialog.dismissWithoutStateLoss()
}
