/*
 * Serializable model that Gson fills from the JSON keys hb_send_status, hb_send_res and
 * free_play_send_res.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field has a default: status 0 and null for both records.
 */
data class RedPackageVO(
    @SerializedName("hb_send_status")
    var redPackageStatus: Int = 0,
    @SerializedName("hb_send_res")
    val limitRedPackages: ArrayList<RPTimeLimitVO>? = null,
    @SerializedName("free_play_send_res")
    var freePlayTimeVO: RPTimeLimitVO? = null): Serializable
