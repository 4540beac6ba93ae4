package com.bz.zh.vo

import java.io.Serializable

/**
 * Every field has a default, so an empty instance can be built; the fields commented as
 * helper-only default to null.
 */
data class LocalControlRechargeVO(
    var tradeNo: String = "",
    var needPayMoney: String? = null,
    var payMoney: Double = 0.0,
    var isBackgroundPoolPay: Boolean = false,//是否是后台锁池黑钻支付
    var backgroundPaySuccessOrderId: String = "",//后台黑钻支付成功后 去使用时必传
    var quickPreWaitTimeS: Int = 0,//闪电柜预等待 所需秒数
    var helperPreWaitTimeS: Int = 0,//管家预等待 所需秒数
    var orderUnLockCode: String = "",//订单取电码
    var orderNo: String? = null,//管家预锁成功 获得的 仅管家需要
    var payMethod: Int? = null,//预支付订单类型 支付宝 2微信6 仅管家
    var prepareId: String? = null,//预锁凭证 仅管家
    var deadLine: Int? = null,//取电限时 仅管家   单位秒
) : Serializable
