/*
 * Holds one tool record parsed from JSON, with Gson binding each property to the key in its
 * SerializedName, including doman and signnature as spelled. Every parameter has a default, so
 * Kotlin generates a no-arg constructor, and absent keys leave the strings null and way at 0.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AutoLoginToolsVO (
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("tool_name")
    var toolName:String? = null,
    @SerializedName("tool_bao")
    var toolBao:String? = null,
    @SerializedName("game_name")
    var gameName:String? = null,
    @SerializedName("gameid")
    var gameid:String? = null,
    @SerializedName("remarks")
    var remarks:String? = null,
    @SerializedName("status")
    var status:String? = null,
    @SerializedName("doman")
    var doman:String? = null,
    @SerializedName("addtime")
    var addtime:String? = null,
    @SerializedName("updatetime")
    var updatetime:String? = null,
    @SerializedName("signnature")
    var signnature:String? = null,
    @SerializedName("way")
    var way:Int = 0
): Serializable
