/*
 * Mutable vip, score and is_sign integers, each defaulting to zero if omitted.
 */
package com.bz.zh.vo

import java.io.Serializable

data class VipInfoBean(
    var vip: Int = 0,
    var score: Int = 0,
    var is_sign: Int = 0
): Serializable
