/*
 * Back handler for the verify screen: with a cached title and verify type 1 or 2 it shows a
 * confirm dialog, otherwise it finishes the activity.
 */
package com.bz.zh.ui.personinfo

import android.view.View
import com.bz.zh.extension.getUserCache

class BackClickAction(private val activity: RealNameVerifyActivity): (View) -> Unit {

    override fun invoke(it: View) {
        val title = getUserCache().getString("real_name_back_title")
        val content = getUserCache().getString("real_name_back_content")
        // An empty cached title skips the dialog, so the activity finishes at once.
        if (title.isNotEmpty() && (activity.verifyType == 1 || activity.verifyType == 2)) {
            val dialog = RealNameSwitchDialog.newInstance(title, content, pageFrom = 3)
            dialog.showDialog(activity.supportFragmentManager)
            dialog.setConfirmCallback(BackConfirmFinishAction(activity))
        } else {
            activity.finish()
        }
    }

}
