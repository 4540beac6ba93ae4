/*
 * Wraps a single url string, Serializable so it can be passed whole.
 */
package com.bz.zh.vo

import java.io.Serializable

data class IMTokenVO(
    val url: String
) : Serializable
