package com.bz.zh.vo

import java.io.Serializable

/**
 * 筛选选项的update（新加）数量
 */
data class FilterUpdateNum(
    var dataName: String = "",
    var num: Int = 0// 新的数量
) : Serializable
