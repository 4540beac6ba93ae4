/*
 * Serializable entry with a fixed id and name, an optional value, and counters starting at zero.
 */
package com.bz.zh.vo

import java.io.Serializable

data class EquipmentDescVO(
    val dt_id:String,
    val dt_name:String,
    var dt_value:String? = null,
    var dt_num:Int = 0,
    var dt_click:Int = 0
):Serializable
