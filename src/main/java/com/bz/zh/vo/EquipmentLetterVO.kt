/*
 * Serializable group that pairs a first-letter string with an EquipmentVO list. Neither argument
 * has a default.
 */
package com.bz.zh.vo

import java.io.Serializable

data class EquipmentLetterVO(
    val dt_value: java.util.ArrayList<EquipmentVO>?,
    var first_letter:String?
):Serializable
