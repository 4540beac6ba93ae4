/*
 * Tip dialog confirm handler: dismisses the dialog without state loss first, then invokes mFun.
 */
package com.bz.zh.ui.order

import com.bz.zh.ui.main.CommonTipBtn2Dialog

internal class CheckLeaveStayLevel3DialogConfirm(val mFun: () -> Unit) :
    ((CommonTipBtn2Dialog) -> Unit) {
    override fun invoke(tipDialog: CommonTipBtn2Dialog) {
        tipDialog.dismissWithoutStateLoss()
        mFun()
    }

}
