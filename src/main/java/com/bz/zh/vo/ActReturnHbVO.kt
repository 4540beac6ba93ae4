/*
 * Holds two nullable integers and two nullable strings; every argument must be passed, even as
 * null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class ActReturnHbVO(
    val day:Int?,
    val order:Int?,
    val c:String?,
    val g:String?
): Serializable
