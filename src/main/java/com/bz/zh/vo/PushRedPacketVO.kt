/*
 * Serializable wrapper around a nullable RedPacketVO list that defaults to null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class PushRedPacketVO(
    val hb_list: List<RedPacketVO>? = null
): Serializable {
}
