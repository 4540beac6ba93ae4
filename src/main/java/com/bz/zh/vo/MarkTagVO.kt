/*
 * A serializable record of four optional strings, of which only id can be reassigned.
 */
package com.bz.zh.vo

import java.io.Serializable

data class MarkTagVO(
    var id: String? = null,
    val hid: String? = null,
    val tags: String? = null,
    val tags_num: String? = null
) : Serializable
