// Stand-in for the shadowsocks-android core (com.github.shadowsocks, a patched build; not served here, and
// its VPN runs native code). Only the members the app calls. Plain stand-in: no tunnel is ever opened.
package com.github.shadowsocks.bg

object BaseService {
    enum class State { Idle, Stopped, Replace }
}
