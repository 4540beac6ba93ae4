/*
 * Dialog button handler that dismisses the given dialog first, then finishes the verify activity.
 */
package com.bz.zh.ui.personinfo

import com.bz.zh.ui.main.CommonTipBtn2Dialog

class DoRealNameCloseAction(private val activity: RealNameVerifyActivity) :
    (CommonTipBtn2Dialog) -> Unit {

    override fun invoke(it: CommonTipBtn2Dialog) {
        it.dismissWithoutStateLoss()
        activity.finish()
    }
}
