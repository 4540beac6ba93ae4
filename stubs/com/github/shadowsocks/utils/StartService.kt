// Stand-in for the shadowsocks-android core (com.github.shadowsocks, a patched build; not served here, and
// its VPN runs native code). Only the members the app calls. Plain stand-in: no tunnel is ever opened.
// Asks for the VPN permission when it is not granted yet. The result is true when the VPN could not
// start (the user refused); with the permission granted it is false, though no tunnel opens here.
package com.github.shadowsocks.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract

class StartService : ActivityResultContract<Void?, Boolean>() {

    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? =
        if (VpnService.prepare(context) == null) SynchronousResult(false) else null

    override fun createIntent(context: Context, input: Void?): Intent = VpnService.prepare(context) ?: Intent()

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode != Activity.RESULT_OK
}
