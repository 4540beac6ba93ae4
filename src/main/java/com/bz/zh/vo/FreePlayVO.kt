package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 首页免费畅玩信息
 */
data class FreePlayVO(
    /**
     * 1开启
     */
    @SerializedName("haoStatus")
    var freePlayStutus: Int = 0,
    /**
     * 开启时新用户剩余使用时间
     */
    var time: Int = 0,
    /**
     * 免费畅戏活动时间id
     */
    @SerializedName("card_id")
    var freePlayId: String = "",
    /**
     * 0新用户  1老用户
     */
    @SerializedName("is_reg")
    var isReg: Int = 0,
    @SerializedName("is_new")
    var isNew: Int = 0,
    /**
     * 新用户必须分享次数
     */
    @SerializedName("share_num")
    var shareNum: Int = 0
):Serializable
