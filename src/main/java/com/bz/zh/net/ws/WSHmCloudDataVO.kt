/*
 * Gson-mapped payload whose snake_case JSON keys bind to camelCase properties through
 * @SerializedName; every property is nullable and stays null when its key is absent.
 */
package com.bz.zh.net.ws

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class WSHmCloudDataVO : Serializable {
    @SerializedName("session_id")
    val sessionId: String? = null

    @SerializedName("order_status")
    val orderStatus: Int? = null

    @SerializedName("order_cutdown_time")
    var orderCutDownTime: Int? = null

    @SerializedName("order_end_time")
    var orderEndTime: String? = null

    @SerializedName("order_end_date")
    var orderEndDate: String? = null
}
