/*
 * Gson fills payFailLimit from the JSON key given in SerializedName rather than from the property
 * name.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

data class ActOtherNotice(
    @SerializedName("act_newuser_free_popup_order_fail_too_many")
    val payFailLimit: String
)
