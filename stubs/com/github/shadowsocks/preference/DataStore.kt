// Stand-in for the shadowsocks-android core (com.github.shadowsocks, a patched build; not served here, and
// its VPN runs native code). Only the members the app calls. Plain stand-in: no tunnel is ever opened.
package com.github.shadowsocks.preference

object DataStore {
    /** The VPN's global settings; the stand-in keeps none. */
    fun initGlobal() {}
}
