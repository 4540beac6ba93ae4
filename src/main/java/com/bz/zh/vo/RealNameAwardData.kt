package com.bz.zh.vo

/**
 * Fields default to empty strings, not null, so test for emptiness rather than null.
 */
data class RealNameAwardData(
        val id: String = "",//商品ID
        val name: String = "",//商品名称
        val img: String = "",//商品图片
)
