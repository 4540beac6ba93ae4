package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Describe:
 * 热搜词item
 */
data class SearchHotKeysItemVO (
     val keyword: String,
     @SerializedName("jump_link") val jumpLink: String?,
     var game_id: String,
     var game_name: String
):Serializable
