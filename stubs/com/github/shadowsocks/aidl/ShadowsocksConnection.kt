// Stand-in for the shadowsocks-android core (com.github.shadowsocks, a patched build; not served here, and
// its VPN runs native code). Only the members the app calls. Plain stand-in: no tunnel is ever opened.
// The connection binds at once to the stand-in service (onServiceConnected); the service stays idle,
// so no state changes or traffic are reported.
package com.github.shadowsocks.aidl

import android.content.Context
import com.github.shadowsocks.bg.BaseService

class ShadowsocksConnection(private val listenForDeath: Boolean = false) {

    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
        fun trafficPersisted(profileId: Long) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
        fun rustLog(log: String) {}
    }

    private var callback: Callback? = null
    private var bandwidthTimeout = 0L

    fun connect(context: Context, callback: Callback) {
        if (this.callback != null) return
        this.callback = callback
        callback.onServiceConnected(object : IShadowsocksService {})
    }

    fun disconnect(context: Context) {
        callback = null
    }

    /** How often traffic would be reported, in ms; 0 turns it off. */
    fun setBandwidthTimeout(timeout: Long) {
        bandwidthTimeout = timeout
    }
}
