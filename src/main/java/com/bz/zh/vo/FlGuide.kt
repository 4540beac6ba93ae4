/*
 * Gson maps the JSON keys guide_flag and guide_words onto these nullable, Serializable guide
 * fields.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class FlGuide(
    val type: Int?,
    val imgs: ArrayList<String>?,
    @SerializedName("guide_flag")
    val guideFlag: Int?,
    @SerializedName("guide_words")
    val guideWords: String?
) : Serializable
