/*
 * Serializable record of one priced entry with an expiry, limits, totals, status, timestamps and a
 * nested child list. Every value except the Double price and the child list is a nullable string.
 */
package com.bz.zh.vo

/**
 * price has no default, so every constructor call must pass it, even if only as null.
 */
data class EnvInfoVO(
    var id: String? = null,
    var type_id: String? = null,
    var name: String? = null,
    /** 价格  */
    var price: Double?,
    /** 有限期  */
    var expire: String? = null,
    var limit_num: String? = null,
    var conf_ext: String? = null,
    var conf_des: String? = null,
    var total_money: String? = null,
    var total_num: String? = null,
    var status: String? = null,
    var operate: String? = null,
    var add_time: String? = null,
    var up_time: String? = null,
    var tips: String? = null,
    var type: String? = null,
    var activity_id: String? = null,
    var child: java.util.ArrayList<EnvInfoChildVO>? = null
) : java.io.Serializable
