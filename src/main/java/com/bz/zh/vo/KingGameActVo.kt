/*
 * Plain holder of non-null is_invite_user and jump_url, implementing neither Serializable nor
 * Parcelable.
 */
package com.bz.zh.vo

data class KingGameActVo(
    val is_invite_user:Int,
    val jump_url:String
)
