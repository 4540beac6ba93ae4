/*
 * Pairs a required name with an integer type defaulting to 0.
 */
package com.bz.zh.vo

import java.io.Serializable

data class FaceChannelVO(
    val type: Int = 0,
    val name: String
): Serializable
