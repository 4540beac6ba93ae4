/*
 * Gson-mapped response pairing the last_order entry with a nullable list of similar items.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FindSimilarVO(
    @SerializedName("last_order") val orderBean:LastOrder,
    val list: ArrayList<FindSimilarItemVO>?
) : Serializable
