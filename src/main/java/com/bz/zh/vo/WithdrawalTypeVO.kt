package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The withdrawal ways (getBankList): the balance that can be withdrawn, the hours a normal and a
 * quick withdrawal take, whether quick withdrawal is offered, its tip, and the message shown when
 * withdrawing is not possible now.
 */
class WithdrawalTypeVO(
    val money: String? = null,
    val hours: Int? = null,
    @SerializedName("quick_switch") val quickSwitch: Int? = null,
    @SerializedName("quick_hours") val quickHours: Int? = null,
    @SerializedName("quick_tip") val quickTip: String? = null,
    @SerializedName("limit_msg") val limitMsg: String? = null
) : Serializable
