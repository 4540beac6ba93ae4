package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**订单_评价VO*/
data class OrderBuyerAppraiseVO(
    @SerializedName("did")
    var did: String? = null,
    @SerializedName("t")
    var t: String? = null,
    @SerializedName("n")
    var n: String? = null,
    @SerializedName("f")
    var f: Int = 0)
    :Serializable
