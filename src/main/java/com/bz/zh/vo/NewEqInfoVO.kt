/*
 * Groups devices under dt_name with total and in-use counts, and list may be null.
 */
package com.bz.zh.vo

import java.io.Serializable
import java.util.ArrayList

data class NewEqInfoVO(
    var dt_name: String? = null,
    var all_num: Int = 0,               //总共几个设备
    var use_num: Int = 0,               //正在使用几个设备
    val list: ArrayList<NewEqDescVO>? = null
): Serializable
