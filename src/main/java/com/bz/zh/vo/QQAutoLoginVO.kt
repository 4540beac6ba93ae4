package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the auto-login (quick start) dialogs need of an order: its ids, unlock code, the game's
 * login info and the VPN settings.
 */
@Parcelize
data class QQAutoLoginVO(
    var orderid: String? = null,
    var unlockCode: String? = null,
    var gid: String? = null,
    var hid: String? = null,
    var qqaccount: String? = null,
    var gameInfo: GameInfoVO? = null,
    var vpnDataVO: VpnDataVO? = null
) : Parcelable
