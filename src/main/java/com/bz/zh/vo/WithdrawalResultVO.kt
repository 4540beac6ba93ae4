package com.bz.zh.vo

import java.io.Serializable

/**
 * A withdrawal that was accepted: the account (cn), the amount, the fee and the fee rate text.
 */
data class WithdrawalResultVO(
    var cn: String? = null,
    var money: String? = null,
    var fee: String? = null,
    var withDrawFee: String? = null
) : Serializable
