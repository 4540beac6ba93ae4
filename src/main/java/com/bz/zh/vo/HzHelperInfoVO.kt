/*
 * Holds helper settings parsed by Gson, which maps each snake_case JSON key to its camelCase
 * property; as Serializable, an instance can be passed whole.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only helperBtn can be reassigned; the last three fields are nullable, so keys absent from the
 * JSON leave them null.
 */
data class HzHelperInfoVO(
    @SerializedName("helper_btn")
    var helperBtn: Int,

    @SerializedName("order_fix_status")
    val orderFixStatus: Int,

    @SerializedName("order_fix_time")
    val orderFixTime: Int,

    @SerializedName("config_fix_time")
    val configFixTime: Int,

    @SerializedName("config_wait_time")
    val configWaitTime: Int,

    @SerializedName("auth_notify_status")
    val authNotifyStatus: Int?,

    @SerializedName("auth_helper_tips_status")
    val authHelperTipsStatus: Int?,

    @SerializedName("auto_apply_status")
    val autoApplyStatus: Int?
) : Serializable
