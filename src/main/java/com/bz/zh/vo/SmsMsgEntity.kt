/*
 * Serializable record of an id and two optional strings, defaulting to 0 and null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class SmsMsgEntity(var id: Int = 0,
                        val `val`: String?=null,
                        val name: String?=null) : Serializable
