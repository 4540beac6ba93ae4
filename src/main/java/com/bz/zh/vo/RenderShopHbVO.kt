/*
 * Holds one record parsed by Gson, with @SerializedName mapping each JSON key to a mutable
 * property.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so keys missing from the JSON leave null, 0 or false.
 */
data class RenderShopHbVO(
        @SerializedName("id")
        var id: String? = null,
        @SerializedName("money")
        var money: String? = null,
        @SerializedName("limit")
        var limit: Int = 0,
        @SerializedName("day")
        var day: String? = null,
        @SerializedName("type")
        var type: String? = null,
        @SerializedName("received")
        var received: Boolean = false,
        @SerializedName("shop_uid")
        var shopUid: String? = null) : Serializable
