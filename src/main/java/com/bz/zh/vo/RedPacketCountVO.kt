/*
 * Serializable count-and-money pair that Gson reads from the hbCount and money keys.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RedPacketCountVO(
    @SerializedName("hbCount")
    var hbCount: Int = 0,
    @SerializedName("money")
    var money: Double = 0.0
) : Serializable
