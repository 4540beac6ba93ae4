/*
 * Sets result code 1000 before finishing, so the calling screen receives it.
 */
package com.bz.zh.ui.personinfo

class DoRealNameFinishAction(private val activity: RealNameVerifyActivity) : () -> Unit {

    override fun invoke() {
        activity.setResult(1000)
        activity.finish()
    }
}
