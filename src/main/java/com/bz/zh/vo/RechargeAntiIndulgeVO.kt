/*
 * Serializable anti-indulgence recharge result, carried in RechargeCheckVO.antiIndulge; all four
 * fields are nullable.
 */
package com.bz.zh.vo

import java.io.Serializable

data class RechargeAntiIndulgeVO(
    val status: Int?,
    val message: String?,
    val modify_authname: Int?,
    val rechargeMoneyLimit: LayerLessRechargeLimitVO?
) : Serializable
