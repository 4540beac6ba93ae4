package com.bz.zh.vo

/**
 * Every field has a default, so absent values read as zero.
 */
data class AntiYoungVO(

        // 下单时限制
        var orderLayerLessH: Double = 0.0,

        // 充值时限制
        var rechargeLayerLessM: Double = 0.0,

        //	状态  【1->青少年用户信息被屏蔽 2->是否未在青少年模式时间限制范围内 3->是否在结束押金支付时间限制范围内】
        var youngStatus: Int = 0

)
