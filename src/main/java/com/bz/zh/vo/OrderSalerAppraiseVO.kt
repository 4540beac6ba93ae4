package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * desc   : 租客对商家或商品评价
 */
data class OrderSalerAppraiseVO(

    //多评价之间需要换行
    @SerializedName("t")
    var t: String? = null,

    //总数值
    @SerializedName("n")
    var n: String? = null
) : Serializable
