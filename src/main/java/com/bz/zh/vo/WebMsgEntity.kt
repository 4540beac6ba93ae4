/*
 * Holds nullable id, val and name; backticks are required because val is a Kotlin keyword.
 */
package com.bz.zh.vo

import java.io.Serializable

data class WebMsgEntity(var id: String? = null,val `val`:String?=null,val name:String?=null): Serializable
