package com.bz.zh.vo

import java.io.Serializable

/**
 * Describe:
 * 热搜词VO
 */
data class SearchHotKeysVO(
    val count: Int,
    val list: ArrayList<SearchHotKeysItemVO>?,
    val game_name: String = "王者荣耀热搜词",
    val game_id: String
):Serializable
