/*
 * Wraps a nullable RedPacketVO list; this class is not Serializable.
 */
package com.bz.zh.vo

data class OrderSelectRedVO(
    var list: List<RedPacketVO>?
)
