/*
 * Serializable record whose fields are all non-null strings; Gson reads the img_url and c_rank
 * keys into imgUrl and crank.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OrderFailRecommendVO(
    val id : String,
    @SerializedName("img_url") val imgUrl : String,
    val gid : String,
    val pn : String,
    val pmoney : String,
    @SerializedName("c_rank") val crank : String
):Serializable
