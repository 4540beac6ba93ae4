/*
 * Gson-mapped entry with name, source, weight, retry count and description; retry_times and
 * quick_desc use snake_case keys.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuickTypeVO(
    val name:String,
    val source:String,
    val weight:Int,
    @SerializedName("retry_times")
    val retryTimes:Int,
    @SerializedName("quick_desc")
    val quickDesc:String
) : Serializable{
}
