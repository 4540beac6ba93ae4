/*
 * Retry handler that dismisses the dialog, then resubmits the stored face data through the
 * activity with false as the first argument.
 */
package com.bz.zh.ui.personinfo

import com.bz.zh.ui.main.CommonTipBtn2Dialog

class DoRealNameRetryAction(private val activity: RealNameVerifyActivity, private val faceData: String):
    (CommonTipBtn2Dialog) -> Unit {

    override fun invoke(it: CommonTipBtn2Dialog) {
        it.dismissWithoutStateLoss()
        activity.submitFaceData(false, faceData)
    }

}
