package com.bz.zh.vo

import java.io.Serializable

/**
 * 下单限制
 * @param is_tip 0不需要提示 1需要提示
 * @param limit_type 限制类型 1时间限制 2数量限制
 * @param day_type 1提前天数 2预约期内 3提前几时
 * @param conf_cd_num 配置数量
 * @param cd_num 已下单数量
 * @param end_time 结束时间
 * **/
data class OrderLimitVO(
    val is_tip: Int?,
    val limit_type: Int?,
    val day_type: Int?,
    val conf_cd_num: Int?,
    val cd_num: Int?,
    val end_time: String? = null,
    val msg: String? = null
) : Serializable
