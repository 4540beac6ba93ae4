package com.bz.zh.vo

import java.io.Serializable

//充值活动返回数据模型
data class RechargeActivityVO(
    val id : String,
    val pay_money : String,
    var give_money : String? = null,
): Serializable
