/*
 * Pairs order info with order counts, mapped from snake_case JSON keys by @SerializedName.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderStateVO(
    @SerializedName("order_info")
    val orderInfo: OrderIngVO?,
    @SerializedName("order_num")
    var orderNumInfo: OrderNumInfo? = null
) : Serializable
