/*
 * Gson-mapped config: a list of loading strings plus game_info, read as WXSHInfoVO.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class QuickConfigVO(
    val loading:ArrayList<String>,
    @SerializedName("game_info")
    val gameInfo: WXSHInfoVO
) : Serializable{
}
