/*
 * Holds kick and renewal settings read from the JSON keys given in SerializedName, and is
 * Serializable so the object can be passed whole.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * No parameter has a default, so Kotlin callers pass each one, even as null.
 */
data class OrderKickBeforeVO(

    @SerializedName(value = "is_open_kick") val isOpenKick: Int?,
    @SerializedName(value = "kick_minute") val kickMinute: Int?,
    @SerializedName(value = "relet_give") val reletGive: Int?,
    @SerializedName(value = "kick_start_time") val kickStartTime: String?,
    @SerializedName(value = "relet_msg") val reletMsg: String?,
    @SerializedName(value = "detail_msg") val detailMsg: String?,
    @SerializedName(value = "detail_msg_hide") val detailHideMsg: String?,
) : Serializable
