/*
 * Time-limited red packet read via Gson; the helpers derive free-play status from money and a
 * deadline from count_down.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RPTimeLimitVO:Serializable {

    val id:Int = 0

    @SerializedName("default")
    var isDefault:Int = 0         // 是否默认

    var money:String? = null      // 红包金额
    var use_threshold:String? = null    // 使用门槛
    var count_down:Int = 0  // 秒为单位

    var isShowOver = false;

    fun isFreePlay():Boolean{
        // Null or empty money both count as free play.
        return money == null || money!!.length == 0
    }

    /**
     * Example: with count_down 60, this returns the current time plus 60000 ms, so each call gives
     * a later value.
     */
    fun overTime():Long{
        return System.currentTimeMillis() + count_down*1000
    }
}
