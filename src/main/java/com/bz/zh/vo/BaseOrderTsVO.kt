/*
 * Open base for selectable order items. Gson fills item_value, item_name and item_desc, and
 * matches id and isSelected by field name.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class  BaseOrderTsVO : Serializable {
    var id: Int =0
    var isSelected: Boolean = false

    @SerializedName("item_value")
    var itemValue: String = ""

    @SerializedName("item_name")
    var itemName: String = ""

    @SerializedName("item_desc")
    var itemDesc: String = ""
}
