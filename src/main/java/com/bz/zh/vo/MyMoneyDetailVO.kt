/*
 * A Gson-mapped, serializable record of one money-detail entry. Five string fields and the Double
 * balance each accept either their primary JSON key or an alternate key, so the same class reads
 * both naming schemes.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call.
 * Keys absent from the JSON then keep these defaults; for example, a missing charge_ye leaves
 * jkx_usermoney at 0.0.
 */
data class MyMoneyDetailVO(
        var id: String? = null,
        @SerializedName(value = "jkx_bz", alternate = ["charge_game_cp"]
        ) var jkx_bz: String? = null,
        @SerializedName(value = "jkx_charge_id", alternate = ["charge_id"]
        ) var jkx_charge_id: String?= null,
        var jkx_lx: String? = null,
        @SerializedName(value = "jkx_mc", alternate = ["charge_haoma"]
        ) var jkx_mc: String? = null,
        @SerializedName(value = "jkx_money", alternate = ["charge_value"]
        ) var jkx_money: String? = null,
        @SerializedName(value = "jkx_tjtimer", alternate = ["charge_timer"]
        ) var jkx_tjtimer: String? = null,
        var jkx_userdjmoney: String? = null,
        var jkx_userid: String? = null,
        @SerializedName(value = "jkx_usermoney", alternate = ["charge_ye"]
        ) var jkx_usermoney: Double = 0.0,
        var isClick:Boolean = false
) : Serializable
