/*
 * Describes one filter group, with its bounds min and max and its options in dataList.
 */
package com.bz.zh.vo

import java.io.Serializable
import java.util.ArrayList

data class CommonFilterData(
    var multi_choose: String,
    val min: Int,
    val dt_name: String,
    val max: Int,
    val dataList: ArrayList<FilterPropertyData>,
    val dt_field: String?,
    val id: String,
    @Transient
    var curMin: Int = 0,
    @Transient//当前正命中数据
    var curMax: Int = 1,
    @Transient //当前正命中数据
    var curPriceMin: String?,
    @Transient //当前正命中数据
    var curPriceMax: String?
) : Serializable {
}
