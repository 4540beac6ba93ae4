// Stand-in for the shadowsocks-android core (com.github.shadowsocks, a patched build; not served here, and
// its VPN runs native code). Only the members the app calls. Plain stand-in: no tunnel is ever opened.
package com.github.shadowsocks

object Core {
    /** Where the VPN's custom routing rules come from. */
    var CUSTOM_RULES_USER_URL: String = ""

    /** No VPN service runs here, so there is nothing to stop. */
    fun stopService() {}
}
