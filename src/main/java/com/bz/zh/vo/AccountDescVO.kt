package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AccountDescVO(
    @SerializedName("haoDesc")
    var accountDesc: String? = null,
    @SerializedName("haoInfo")
    var accountInfoList: ArrayList<AccountInfoVO>? = null,
    @SerializedName("picList")
    var accountPicList: ArrayList<AccountPicVO>? = null,
    @SerializedName("equip")
    var equipmentDescList:ArrayList<EquipmentDescVO>? = null,
    @SerializedName("dnfRoleList")
    var dnfRoleList:ArrayList<DNFRoleVO>? = null,
    // 王者荣耀热门皮肤
    @SerializedName("wzry_hot_skin")
    val wzryHotSkins:ArrayList<WZRYHotSkinVO>? = null,      //皮肤列表
    @SerializedName("hero_rank")
    val wzryHeroRanks:ArrayList<WZRYHeroRankVO>? = null,      //英雄排名列表
    @SerializedName("eq_info")
    val equipmentInfoList:ArrayList<NewEqInfoVO>? = null
):Serializable
