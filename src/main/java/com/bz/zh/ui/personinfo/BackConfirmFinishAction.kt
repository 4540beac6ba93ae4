/*
 * Dialog confirm callback that only finishes the verify activity.
 */
package com.bz.zh.ui.personinfo

class BackConfirmFinishAction(private val activity: RealNameVerifyActivity): () -> Unit {

    override fun invoke() {
        activity.finish()
    }

}
