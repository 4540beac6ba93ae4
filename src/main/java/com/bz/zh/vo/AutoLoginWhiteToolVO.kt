/*
 * Holds one white-list app record from JSON, with keys app_name, app_bao, app_sign and way. Absent
 * keys keep null strings and way 0.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AutoLoginWhiteToolVO(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("app_name")
    var app_name: String? = null,
    @SerializedName("app_bao")
    var app_bao: String? = null,
    @SerializedName("app_sign")
    var app_sign: String? = null,
    @SerializedName("way")
    var way: Int = 0
): Serializable
