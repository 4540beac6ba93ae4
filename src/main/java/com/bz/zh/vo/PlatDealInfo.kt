/*
 * Serializable holder of a nullable id and a nullable jkx_sm string.
 */
package com.bz.zh.vo

import java.io.Serializable

class PlatDealInfo : Serializable {
    var id: String? = null

    var jkx_sm: String? = null
}
