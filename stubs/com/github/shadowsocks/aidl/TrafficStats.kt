// Stand-in for the shadowsocks-android core (com.github.shadowsocks, a patched build; not served here, and
// its VPN runs native code). Only the members the app calls. Plain stand-in: no tunnel is ever opened.
// The traffic of a profile; no traffic passes here, so none is reported.
package com.github.shadowsocks.aidl

class TrafficStats
