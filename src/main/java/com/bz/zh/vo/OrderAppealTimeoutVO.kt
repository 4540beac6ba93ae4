/*
 * Holds one appeal record's text fields and two status codes, all nullable, as a Serializable
 * value.
 */
package com.bz.zh.vo

import java.io.Serializable

/**
 * ts_type holds its code as a String, whereas ts_deal_type uses an Int.
 */
data class OrderAppealTimeoutVO(val ts_type: String?,//1客服投诉2商家投诉3取消订单审核
                                val content: String?,
                                val time: String?,
                                val remark: String?,
                                val result: String?,
                                val ts_deal_type: Int?//投诉处理状态：0未处理1已处理 2删除
):Serializable
