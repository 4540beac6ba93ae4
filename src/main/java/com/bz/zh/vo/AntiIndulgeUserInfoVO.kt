package com.bz.zh.vo

import java.io.Serializable

/**
 * 防沉迷基本信息
 */
data class AntiIndulgeUserInfoVO(

        var age: Int = 0,

        var rname: String? = null,

        //0->未认证 1->㤅认证
        var authnamestatus: String? = null
) : Serializable
