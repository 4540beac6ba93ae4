/*
 * Click handler that opens a fixed help page in WebActivity, with the verify activity as context.
 */
package com.bz.zh.ui.personinfo

import android.view.View
import com.bz.zh.ui.web.WebActivity

class HelpClickAction(private val activity: RealNameVerifyActivity): (View) -> Unit {

    override fun invoke(it: View) {
        WebActivity.start(activity, "https://www.accountrent.example/help/2557.html")
    }
}
