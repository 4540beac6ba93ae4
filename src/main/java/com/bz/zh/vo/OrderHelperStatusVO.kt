/*
 * Carries helper status values parsed from the JSON keys named in SerializedName, and is
 * Serializable so the object can be passed whole.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only preWaitTexts lacks a default, so Kotlin callers must pass it, even as null.
 */
data class OrderHelperStatusVO(
    @SerializedName(value = "helper_status") val helperStatus: Int? = null,
    @SerializedName(value = "helper_pre_wait_ms") val helperPreWaitMS: Int? = null,
    @SerializedName(value = "helper_no_show_time") val helperNoShowTime: Int? = null,
    @SerializedName(value = "helper_conf_no_show") val helperConfigNoShow: Int? = null,
    @SerializedName(value = "auth_type") val authType: Int? = null,
    @SerializedName(value = "helper_pre_wait_text") val preWaitTexts: ArrayList<String>?
) : Serializable
