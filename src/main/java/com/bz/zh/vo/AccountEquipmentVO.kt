package com.bz.zh.vo

import java.io.Serializable

/**
 * Both lists are required constructor arguments but may be null. Their element types must be
 * Serializable too.
 */
data class AccountEquipmentVO(
    val equipList: ArrayList<EquipmentVO>?,              //装备信息列表
    val skinList: ArrayList<EquipmentSkinVO>?            //皮肤列表
):Serializable
