package com.bz.zh.vo

import java.io.Serializable

/**
 * @desc token-vo
 */
data class TokenVO(
    val token: String?
): Serializable
