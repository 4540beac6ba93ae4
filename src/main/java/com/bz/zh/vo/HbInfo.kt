/*
 * Pairs a status, defaulting to 0, with a required hb_info object.
 */
package com.bz.zh.vo

import java.io.Serializable

data class HbInfo(
    var status: Int? = 0,
    var hb_info: HbInfoBean
) : Serializable {
}
