/*
 * Singleton callback that dismisses the dialog and does nothing else.
 */
package com.bz.zh.ui.order

import com.bz.zh.ui.main.CommonTipBtn2Dialog

object CloseOnlyCallback : (CommonTipBtn2Dialog) -> Unit {
    override fun invoke(it: CommonTipBtn2Dialog) {
        it.dismissWithoutStateLoss()
    }
}
