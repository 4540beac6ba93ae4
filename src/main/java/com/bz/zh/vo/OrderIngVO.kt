/*
 * Holds one ongoing order's fields as a Serializable data class, mostly mutable, with only
 * unlockCode read from a differently named key.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * No parameter has a default, so Kotlin callers supply every field.
 */
data class OrderIngVO(
    var id: String,
    var title: String,
    var pmoney: String,
    var order_status: String?,
    var start_time: String?,
    var end_time: String?,
    var pm: String,
    var act_id: String,
    var gid: String,
    var type: Int,
    var game_name: String,//游戏名称
    var yx: String,
    var remain_time: Long,
    var shfs :Int,
    @SerializedName(value = "youxi")
    val unlockCode: String?,
    val imgurl: String?,
) : Serializable
