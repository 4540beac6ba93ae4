package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 游戏信息类
 */
data class AppGameVO(
        val id: String,              // 游戏id
        val title: String,           // 游戏名
        val isDefault: Boolean,      // 是否默认
        val imgurl: String?,         // 游戏图片地址
        @SerializedName("game_icon")
        val gameIcon: String?,       // 游戏图标
) : Serializable
