/*
 * Charge detail row from JSON; numeric fields fall back to 0 when their keys are missing.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-arg constructor.
 */
data class OrderZuJinDetailVO(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("num")
    var num: String? = null,
    @SerializedName("price")
    var price: Double = 0.0,
    @SerializedName("hours_num")
    var hours_num: Int = 0,
    @SerializedName("share_card")
    var shareCard: Int = 0//1 分享免一次0 不可分享
) : Serializable
