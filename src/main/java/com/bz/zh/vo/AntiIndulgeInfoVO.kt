package com.bz.zh.vo

import java.io.Serializable

/**
 * The user's anti-addiction details (getUserAntiIndulgeInfo): who the user is and the order and
 * recharge limits that apply.
 */
data class AntiIndulgeInfoVO(
    var userInfo: AntiIndulgeUserInfoVO? = null,
    var orderData: OrderLayerArr? = null,
    var rechargeData: LayerLessRechargeLimitVO? = null
) : Serializable
