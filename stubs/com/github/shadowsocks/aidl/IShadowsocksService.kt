// Stand-in for the shadowsocks-android core (com.github.shadowsocks, a patched build; not served here, and
// its VPN runs native code). Only the members the app calls. Plain stand-in: no tunnel is ever opened.
// The VPN service as the connection hands it over.
package com.github.shadowsocks.aidl

interface IShadowsocksService
