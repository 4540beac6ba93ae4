/*
 * Holds three required immutable integers, with value-based equality and Java serialization
 * support.
 */
package com.bz.zh.vo

import java.io.Serializable

data class AccountStateVO(
    val id:Int,
    val zt:Int,
    val gid:Int,
):Serializable
