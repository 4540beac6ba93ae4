/*
 * Gson-mapped Serializable holder that groups counts, an amount and several nested objects into
 * one response.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RenterHongBaoVO : Serializable {

    @SerializedName("select_type")
    var selectType = 0
    /**
     * 是否可以用可用
     */
    @SerializedName("can_use_hb")
    var canUserHb: Boolean? = null
    /**
     * Types of selectType, count and maxMoney come from their initial values; absent keys keep
     * those values.
     */
    @SerializedName("hb_count")
    var count = 0

    @SerializedName("env_max_money")
    var maxMoney = 0.0

    @SerializedName("envInfo")
    var envInfo: EnvInfoVO? = null

    /**
     * Both selection fields share the RedPacketVO type but are filled from distinct keys.
     */
    @SerializedName("hb_select")
    var redPacket: RedPacketVO? = null

    @SerializedName("env_hb_select")
    var envHBSelect: RedPacketVO? = null

    @SerializedName("hb_next")
    var nextUse: NextRpUseVO? = null

}
