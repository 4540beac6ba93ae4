package com.bz.zh.vo

import java.io.Serializable

/**
 * @desc user preferences
 */
data class UserPreferencesTagVo(
    var name: String,
    var order: Int,
    var isMultiSelected: Boolean = order == 3,
    var isSelected: Boolean = false,
    val column: ArrayList<ColumnData>
): Serializable
