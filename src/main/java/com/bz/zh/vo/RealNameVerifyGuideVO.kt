/*
 * Optional guide text with a link; as a plain class, not a data class, it compares by reference.
 */
package com.bz.zh.vo

import java.io.Serializable

class RealNameVerifyGuideVO (
        val text: String? = null,
        val url: String? = null//跳转链接
):Serializable
