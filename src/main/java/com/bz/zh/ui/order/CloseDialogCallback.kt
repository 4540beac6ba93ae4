/*
 * Stateless callback object that only dismisses the given two-button tip dialog.
 */
package com.bz.zh.ui.order

import com.bz.zh.ui.main.CommonTipBtn2Dialog

object CloseDialogCallback : (CommonTipBtn2Dialog) -> Unit {
    override fun invoke(dialog: CommonTipBtn2Dialog) {
        dialog.dismissWithoutStateLoss()
    }
}
