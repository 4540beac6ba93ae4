/*
 * Only id is immutable; money is a required Double, and every other field may be null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class RecallHBInfoVO(
    val id:String,
    var money:Double,
    var remark:String?,
    var name:String?,
    // 过期时间戳
    var outtime:Long?,
    // 倒计时
    var remaining_time:Long?,
    var tip1:String?
): Serializable
