/*
 * Groups two optional limits, both null by default, so either may be absent.
 */
package com.bz.zh.vo

import java.io.Serializable

data class LayerLessLimitVO(
    //回头购金额限制 有可能为null
    var rechargeMoneyLimit: LayerLessRechargeLimitVO? = null,
    //订单限制 有可能为null
    var orderLimit: Double? = null
) : Serializable
