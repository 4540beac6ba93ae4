package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 说明：包含应用包名，微信appid，应用签名...<br>
 */
data class WXSHInfoVO(
    val gid: String,
    val gname: String,
    @SerializedName("appid_android_wx")
    val androidWxAppid: String,
    @SerializedName("package_android")
    val androidPackage: String,
    @SerializedName("sign_android")
    val androidSign: String
) : Serializable
