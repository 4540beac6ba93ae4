/*
 * Serializable value with a required money amount plus defaulted rent_fee, expire_time, memo and
 * hb_rule fields.
 */
package com.bz.zh.vo

import java.io.Serializable

data class RedPackageBean(
    val money: Double,
    var rent_fee: Int = 0,
    var expire_time: String? = null,
    var memo: String? = null,
    var hb_rule: Int = 0
): Serializable
