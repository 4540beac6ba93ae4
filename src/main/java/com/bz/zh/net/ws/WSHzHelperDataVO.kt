/*
 * Gson-mapped payload that binds snake_case JSON keys to camelCase properties through
 * @SerializedName; every property is nullable and defaults to null, so callers must handle absent
 * keys.
 */
package com.bz.zh.net.ws

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

@Keep
class WSHzHelperDataVO : Serializable {
    @SerializedName("session_id")
    val sessionId: String? = null

    @SerializedName("helper_id")
    val helperId: String? = null

    @SerializedName("total_time")
    val totalTime: Int? = null

    @SerializedName("pre_status")
    val preStatus: Int? = null

    @SerializedName("auth_child_type")
    val authChildType: String? = null

    @SerializedName("auth_type")
    val authType: Int? = null

    @SerializedName("auth_status")
    val authStatus: Int? = null

    @SerializedName("lock_status")
    val lockStatus: Int? = null

    /**
     * The key is tips_status, but the property is tipStatus, singular.
     */
    @SerializedName("tips_status")
    val tipStatus: Int? = null

    @SerializedName("no_wait_time")
    val noWaitTime: Int? = null

    @SerializedName("conf_pre_time")
    val confPreTime: Int? = null

    @SerializedName("hao_pre_time")
    val haoPreTime: Int? = null

    @SerializedName("cutdown_time")
    val cutDownTime: Int? = null

    /**
     * The property name differs from its key: lock_time binds to lockCutDownTime.
     */
    @SerializedName("lock_time")
    val lockCutDownTime: Int? = null


    /**
     * A java.util.ArrayList rather than a Kotlin List, so the declared type is mutable.
     */
    @SerializedName("helper_pre_wait_text")
    val helperPreWaitTexts: ArrayList<String>? = null
}
