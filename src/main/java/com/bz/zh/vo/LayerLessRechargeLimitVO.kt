/*
 * Mutable recharge-limit settings: an on/off status, a message, monthly and daily amounts, and a
 * start/end time pair, with numbers defaulting to zero.
 */
package com.bz.zh.vo

import java.io.Serializable

data class LayerLessRechargeLimitVO(
    //限制开关
    var status: Int = 0,
    //限制提示信息
    var message: String? = null,
    //单月金额
    var moneyMonth: Double = 0.0,
    //单月限制金额
    var moneyMonthLess: Double = 0.0,
    //单日金额
    var moneyDay: Double = 0.0,

    var start_time: Long = 0L,

    var end_time: Long = 0L
) : Serializable
