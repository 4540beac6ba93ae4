/*
 * Gson-mapped game record carrying the Android package name, the QQ and WX app ids and the
 * signature, with snake_case JSON keys bound through SerializedName.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuickGameInfoVO(
    val gid:String,
    val gname:String,
    //安卓包名
    @SerializedName("package_android")
    val packageAndroid:String?,
    //qq快速登录 appid
    @SerializedName("appid_android_qq")
    val appidAndroidQQ:String,
    @SerializedName("appid_android_wx")
    val appidAndroidWX:String,
    @SerializedName("sign_android")
    val signAndroid:String,
    val status:Int,
    @SerializedName("package_channel")
    var packageChannel:ArrayList<String>? = null
) : Serializable{
}
