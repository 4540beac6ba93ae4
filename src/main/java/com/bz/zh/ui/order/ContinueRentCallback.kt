/*
 * Dialog button handler that dismisses the dialog first, then runs the caller-supplied mFun
 * action.
 */
package com.bz.zh.ui.order

import com.bz.zh.ui.main.CommonTipBtn2Dialog

internal class ContinueRentCallback(
    private val mFun: () -> Unit
) : Function1<CommonTipBtn2Dialog, Unit> {
    override fun invoke(it: CommonTipBtn2Dialog) {
        it.dismissWithoutStateLoss()
        mFun.invoke()
    }
}
