package com.bz.zh.vo

import java.io.Serializable

/**
 * 防沉迷基本信息
 */
data class AntiIndulgeYoungInfoVO(
        val user_age: Int = 0,

        val is_bind_phone: String? = null,

        var young_open_status: Int = 0,

        //1->开启青少年模式，0->关闭青少年模式
        var young_mm_status: Int = 0,

        var orderLayerArr: OrderLayerArr? = null,

        var rechargeLayerArr: RechargeLayerArr? = null
) : Serializable
