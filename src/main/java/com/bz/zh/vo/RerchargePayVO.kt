/*
 * Serializable record; data is typed Any?, so it takes whatever JSON shape arrives.
 */
package com.bz.zh.vo

import java.io.Serializable

data class RerchargePayVO(
        var trade_no: String?,
        //订单生成类型
        var type: Int?,

        var data: Any?
            ) : Serializable
