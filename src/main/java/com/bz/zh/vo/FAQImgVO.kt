/*
 * Pairs a tips text with a value string, both nullable.
 */
package com.bz.zh.vo

import java.io.Serializable

data class FAQImgVO(
    var tips: String? = null,
    var value: String? = null
) : Serializable
