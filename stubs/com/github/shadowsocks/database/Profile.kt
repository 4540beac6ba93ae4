// Stand-in for the shadowsocks-android core (com.github.shadowsocks, a patched build; not served here, and
// its VPN runs native code). Only the members the app calls. Plain stand-in: no tunnel is ever opened.
// A server profile of the VPN.
package com.github.shadowsocks.database

class Profile(
    var id: Long = 0,
    var host: String = "",
    var remotePort: Int = 0,
    var password: String = "",
    var proxyApps: Boolean = false,
    var individual: String = ""
)
