/*
 * Gson reads a name-value pair here; if one JSON object carries both item_value and item_val,
 * whichever appears later wins.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class IndexGameItemAttr(
    @SerializedName("item_name")
    val itemName: String,
    //item_value不存在，则用item_val取值
    @SerializedName(value = "item_value", alternate = ["item_val"])
    val itemValue: String
) : Serializable
