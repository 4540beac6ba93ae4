/*
 * One recharge amount option with optional bonus amount and text, plus a mutable selection flag.
 */
package com.bz.zh.vo

import java.io.Serializable

data class ReChargeMoneyItemVO(
    val pay_money:String,
    var give_money:String ?= null,
    var give_str:String ?= null,
    var isSelect:Boolean = false
): Serializable
