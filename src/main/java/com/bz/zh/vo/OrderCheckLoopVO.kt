/*
 * Wraps a required integer status with an optional message and an OrderSuccessVO payload.
 */
package com.bz.zh.vo

import java.io.Serializable

data class OrderCheckLoopVO(
    val status : Int,
    val message : String?,
    val data : OrderSuccessVO?
):Serializable
