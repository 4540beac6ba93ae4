/*
 * Carries one auto-login record read from JSON. Properties annotated with @SerializedName take
 * snake_case keys, and all the other properties match keys spelled exactly as the property names.
 * The class is Serializable so the whole record can be passed along, but a non-null QuickInfoVO or
 * QuickFaceVerifySwitchVO must also be serializable.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * When Gson fills this class, it can skip the Kotlin constructor. A missing key can then leave
 * even a non-null property such as fastToken null, and only the five properties typed with ? admit
 * that.
 */
data class AutoLoginDataVO(
    val OrderId: String,
    val Qufu: String,
    val Description: String,
    val Duanwei: String,
    val Juese: String,
    val hid: String,
    val shfs: Int,
    val Heros: String,
    val Pifu: String,
    val DuanweiKuang: String,
    val TimeSeconds: Int,
    val UserName: String,
    val GameTitle: String,
    val Stimer: String,
    val Etimer: String,
    val systime: String,
    val Zq: Int,
    val Gameid: String,
    val Zt: String,
    val Offline: String,
    @SerializedName("apply_btn")
    val applyBtn: Boolean?,
    @SerializedName("apply_time")
    val applyTime: Int?,
    @SerializedName("is_guard")
    val isGuard: String,
    val Paiwei: String,
    @SerializedName("is_wx_server")
    val isWxServer: Boolean,
    @SerializedName("quick_info")
    val quickInfo: QuickInfoVO?,
    @SerializedName("face_verify_switch")
    val faceVerifySwitch: QuickFaceVerifySwitchVO?,
    @SerializedName("fast_token")
    val fastToken: String,
    @SerializedName("sandbox_login")
    val sandBoxLogin: Int,
    @SerializedName("zhw_quick_fail_pop_switch")
    val zhwQuickFailPopSwitch : Int?
) : Serializable
