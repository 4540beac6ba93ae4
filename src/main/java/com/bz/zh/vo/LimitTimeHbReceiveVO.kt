/*
 * Mutable result of a red-packet receive attempt; both flags start false, and outtime starts null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class LimitTimeHbReceiveVO(
    //是否能领取红包
    var allow_receive_hb: Boolean = false,
    //红包是否领取成功
    var receive_success: Boolean = false,
    //超出领取时间提示信息 值有可能为空
    var outtime: String? = null
) : Serializable
