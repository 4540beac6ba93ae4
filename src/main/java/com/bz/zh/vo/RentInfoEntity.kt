/*
 * Serializable record of three nullable strings; lease is private, the others read-only.
 */
package com.bz.zh.vo

import java.io.Serializable

data class RentInfoEntity(
    private var lease: String? = null,
    val rent: String? = null,
    val account: String? = null
) : Serializable
