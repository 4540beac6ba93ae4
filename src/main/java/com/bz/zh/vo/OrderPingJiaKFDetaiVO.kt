/*
 * Holds one detail record as a mutable data class; every property has a default, null or 0, so
 * partial records can be built.
 */
package com.bz.zh.vo

import java.io.Serializable

/**
 * Carries no SerializedName annotations, so JSON keys must match these snake_case names as
 * written.
 */
data class OrderPingJiaKFDetaiVO(
    var id: String? = null,
    var did: String? = null,
    var tsid: String? = null,
    var kfid: String? = null,
    var kf_name: String? = null,
    var zusername: String? = null,
    var husername: String? = null,
    var status: Int = 0,
    var type: Int =0,
    var d_type: String? = null,
    var d_name: String? = null,
    var addtime: String? = null,
    var reason: String? = null,
    var kf_reply: String? = null,
    var kf_reply_name: String? = null,
    var kf_reply_time:String? = null,
):Serializable {
}
