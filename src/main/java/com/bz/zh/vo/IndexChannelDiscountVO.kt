package com.bz.zh.vo

import java.io.Serializable

/**
 *@des 首页可折扣渠道
 */
data class IndexChannelDiscountVO(
    val add_discount: Double = 0.00  // 加点
) : Serializable
