/*
 * Serializable holder for one nullable time string, which defaults to null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class EquipmentDescLogVO(
    var addtime:String? = null
):Serializable
