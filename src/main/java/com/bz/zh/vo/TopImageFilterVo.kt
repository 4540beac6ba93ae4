package com.bz.zh.vo

import java.io.Serializable

/**
 * @desc top img
 */
data class TopImageFilterVo(
    val game_id: String,
    val game_name: String,
    val filters: MutableList<TopImageFilterChildVo>?
): Serializable
