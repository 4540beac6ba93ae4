package com.bz.zh.vo

import java.io.Serializable

/**
 * @desc top img filter
 */
data class TopImageFilterChildVo(
    val image_url: String,
    val key: String,
    val value: String,
    val description: String,
    val notice: String
): Serializable
