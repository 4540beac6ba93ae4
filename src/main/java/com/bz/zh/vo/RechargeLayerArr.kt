/*
 * Serializable pair of recharge money limits with a start and end time; all four fields default to
 * zero.
 */
package com.bz.zh.vo

import java.io.Serializable

data class RechargeLayerArr(
    var recharge_limit_money_every: Int = 0,
    var recharge_limit_money_month: Int = 0,
    var start_time: Long = 0L,
    var end_time: Long = 0L,
) : Serializable
