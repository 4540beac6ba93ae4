/*
 * Wraps one optional text value and is Serializable, so it can travel in a Bundle.
 */
package com.bz.zh.vo

import java.io.Serializable

data class AliMarketVO(
    val alp_text: String? = null
) : Serializable
