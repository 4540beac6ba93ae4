/*
 * Gson binds the single kingAct property to the JSON key named in SerializedName, not the property
 * name.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

data class ActPopVo(
    @SerializedName("A20220919")
    val kingAct: KingGameActVo
)
