package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The anti-addiction notice (getAntiIndulgeMessage): today's order and recharge limits of the user.
 */
data class AntiIndulgeDialogVO(
    var userName: String? = null,
    var orderData: OrderLayerArr? = null,
    var rechargeData: LayerLessRechargeLimitVO? = null,
    @SerializedName("is_first_message")
    private var firstMessage: Int = 0
) : Serializable {
    /** 1 for the first notice, which shows the full limits page. */
    fun isFirstMessage(): Int = firstMessage
}
