/*
 * Gson fills canStartGame from the can_start_game key, and list from a key named list.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HzHelperCancelRecommendVO(
    @SerializedName("can_start_game")
    val canStartGame: Int?,

    val list: ArrayList<IndexGameListVO>? = null
) : Serializable
