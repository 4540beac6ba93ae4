/*
 * Holds two optional values; Gson reads the health_time_give key into healthTimeGive.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderHealthTimeVO(
    @SerializedName("health_time_give") val healthTimeGive : Int?,
    val tips : String?
):Serializable
