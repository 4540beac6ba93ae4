package com.bz.zh.vo

import java.io.Serializable

/**
 * @desc user balance. [userMoney] money held by user
 */
data class UserBalanceVO(
    var userMoney:Double = 0.00
):Serializable
