package com.bz.zh.vo

import java.io.Serializable

/**
 * A withdrawal that was accepted: the account (cn), the amount, the fee and the fee rate text;
 * a refused one (status 3000) carries the appeal scene, switch and status.
 */
data class WithdrawalResultVO(
    var cn: String? = null,
    var money: String? = null,
    var fee: String? = null,
    var withDrawFee: String? = null,
    var appealSceneId: String? = null,
    var appealSwitch: Int? = null,
    var appealStatus: Int? = null
) : Serializable
