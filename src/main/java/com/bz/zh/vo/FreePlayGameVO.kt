/*
 * Parcelable game whose nested FreePlayGameServerVO list is parcelled with it; the image, tags and
 * servers may be null.
 */
package com.bz.zh.vo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class FreePlayGameVO(
    // 游戏id
    val gid: String,
    // 游戏名
    val game_name:String,
    // 图片
    val game_image: String?,
    // 标签
    val game_tags: ArrayList<String>?,
    // 服列表
    val game_servers: ArrayList<FreePlayGameServerVO>?
) : Parcelable
