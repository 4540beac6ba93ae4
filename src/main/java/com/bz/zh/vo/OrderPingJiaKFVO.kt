/*
 * Wraps a status, a name and one nested detail record, mapping JSON keys through Gson's
 * SerializedName.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderPingJiaKFVO(
    @SerializedName(value = "status") var status: Int = 0,
    @SerializedName(value = "kf_name") var kfName: String? = null,
    @SerializedName(value = "data") var pingJiaKFDetailBean: OrderPingJiaKFDetaiVO? = null
):Serializable
