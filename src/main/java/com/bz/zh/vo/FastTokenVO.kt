/*
 * Holds a set of token strings. Gson maps current_uin and qq_skey onto camel-case fields, and only
 * pfkey and pf are declared nullable.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FastTokenVO(
    val platform: String,
    @SerializedName("current_uin")
    val currentUin: String,
    val ptoken: String,
    val openid: String,
    val atoken: String,
    @SerializedName("qq_skey")
    val qqSkey: String,
    val pfkey: String?,
    val pf: String?
) : Serializable
