package com.bz.zh.vo

import java.io.Serializable

/**
 * A named value; `val` is escaped because it is a Kotlin keyword.
 */
data class WxMsgEntity(var id: String? = null, val `val`: String? = null, val name: String? = null) : Serializable
