/*
 * Dialog button handler that only dismisses the CommonTipBtn2Dialog it receives.
 */
package com.bz.zh.ui.order

import com.bz.zh.ui.main.CommonTipBtn2Dialog

internal object CancelVboxCheckCallback : Function1<CommonTipBtn2Dialog, Unit> {
    override fun invoke(it: CommonTipBtn2Dialog) {
        it.dismissWithoutStateLoss()
    }
}
