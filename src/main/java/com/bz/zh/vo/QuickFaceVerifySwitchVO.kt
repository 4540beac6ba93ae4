/*
 * Gson-mapped switch response: the JSON keys quick_token and chk_id map onto camelCase fields, and
 * the other keys match the field names.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuickFaceVerifySwitchVO(
    val switch:Int,
    val switch2:Int,
    @SerializedName("quick_token")
    val quickToken:String,
    val url:String,
    val hopetoken:String,
    @SerializedName("chk_id")
    val chkId:Int,
) : Serializable{
}
