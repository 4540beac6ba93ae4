/*
 * Generic confirm callback that dismisses the dialog before running the supplied mFun action.
 */
package com.bz.zh.ui.order

import com.bz.zh.ui.main.CommonTipBtn2Dialog

class RunOnConfirmCallback(
    private val mFun: () -> (Unit)
) : (CommonTipBtn2Dialog) -> Unit {
    override fun invoke(it: CommonTipBtn2Dialog) {
        it.dismissWithoutStateLoss()
        mFun()
    }
}
