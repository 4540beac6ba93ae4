/*
 * Serializable group that holds an EquipmentVO list with a name, counts and a rate string. Every
 * argument is required but may be null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class EquipmentSkinVO(
    val list: java.util.ArrayList<EquipmentVO>?,
    var name:String?,
    var num:Int?,
    var all_num: Int?,
    var rate:String?
):Serializable
