/*
 * Groups the recharge amount options with activity rules; both lists are nullable and default to
 * null.
 */
package com.bz.zh.vo

import java.io.Serializable
import java.util.ArrayList

data class ReChargeMoneyVO(
    var default_money: ArrayList<ReChargeMoneyItemVO>?=null,
    var actRule: ArrayList<RechargeActivityVO>?=null
):Serializable
