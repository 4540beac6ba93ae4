/*
 * Holds a name/value pair of optional strings, both defaulting to null, and is Serializable.
 */
package com.bz.zh.vo

import java.io.Serializable

data class AccountInfoVO(
    var name:String? = null,
    var value:String? = null
):Serializable
