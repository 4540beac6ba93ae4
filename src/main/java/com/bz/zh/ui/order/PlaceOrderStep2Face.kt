/*
 * Builds a coroutine block that opens the real-name verification screen from the order dialog,
 * passing along the caller's face-verification flag.
 */
package com.bz.zh.ui.order

import android.content.Intent
import com.bz.zh.ui.personinfo.RealNameVerifyActivity
import kotlinx.coroutines.CoroutineScope

// Opens the real-name verification page from the order dialog.
internal fun openRealNameVerify(
    activity: PlaceOrderDialogActivity,
    needFaceVerify: String
): suspend CoroutineScope.() -> Unit = {
    activity.startActivity(Intent(activity, RealNameVerifyActivity::class.java).apply {
        putExtra("pageFrom", 2)
        // The flag stays a String as received.
        putExtra("needFaceVerify", needFaceVerify)
        putExtra("event", 2)
    })
}
