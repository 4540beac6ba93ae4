/*
 * Holds the rent fee, read from key rent_fee, and the balance, both defaulting to 0.0.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NextRpUseVO(
    @SerializedName("rent_fee")
    val rentFee: Double = 0.0,
    val balance: Double = 0.0
):Serializable
