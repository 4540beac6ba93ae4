/*
 * A Gson-mapped, Serializable record built from JSON.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key id fills idX, and missing keys keep their defaults.
 */
data class RenderPriceMapVO(
    @SerializedName("id")
    var idX : Int = 0,
    @SerializedName("name")
    var name : String? = null,
    @SerializedName("time")
    var time : Int = 0,
    @SerializedName("money")
    var money : Float = 0f,
    @SerializedName("type")
    var type : Int = 0
) : Serializable
