/*
 * is_pop says whether to pop up, and Gson fills the two optional beans from the pop_window and
 * red_packet keys.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NewUserLimitHbVO(
    var is_pop: Boolean = false,
    @SerializedName("pop_window")
    var popWindowBean: HbPopWindowVO? = null,
    @SerializedName("red_packet")
    var limitTimeHbBean: LimitTimeHbVO? = null

):Serializable
