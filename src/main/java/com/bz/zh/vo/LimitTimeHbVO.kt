package com.bz.zh.vo

import java.io.Serializable

/**
 * Money, use_limit and use_split are nullable strings, so null-check and parse them before
 * comparing numbers.
 */
data class LimitTimeHbVO(
    var id: Int = 0,
    //红包类型 值有可能为空
    var type_id: String? = null,
    //总额度
    var money: String? = null,
    //最低充值金额
    var use_limit: String? = null,
    //红包递减方式
    var use_split: String? = null,
    //红包名称 值有可能为空
    var packet_name: String? = null,
    //标题 值有可能为空
    var red_packet_title: String? = null,
    //接收超时提示 值有可能为空
    var receive_over_time: String? = null
) : Serializable
