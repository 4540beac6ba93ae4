/*
 * Holds one page of the home game list, with filters, keywords and hot games, for Gson to fill;
 * hit_game_list and order_game are mapped from snake_case keys, and a top-level function turns a
 * status code into its label.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

//首页的游戏列表

data class IndexGameVO(
    val gameId: String?,
    var total: Int,
    var pageSize: Int,
    var list: ArrayList<IndexGameListVO>?=null,
    var filters: ArrayList<IndexGameFilterVO>?=null,
    var hotKeywords: ArrayList<String>?=null,
    @SerializedName("hit_game_list")
    var hitGameList: ArrayList<IndexHitGameVO>?=null,
    @SerializedName("order_game")
    var orderGame: ArrayList<String>?=null
) : Serializable

/**
 * Any code not listed, e.g. 5, falls through to its decimal text "5".
 */
fun strByZt(zt: Int): String {
    //状态码转显示文字,未知状态直接显示数字
    return when (zt) {
        -4 -> "删除"
        -3 -> "审核不通过"
        -2 -> "待审"
        -1 -> "下架"
        0 -> "待租"
        1 -> "已租"
        2 -> "投诉"
        21 -> "购买锁定"
        else -> {
            "$zt"
        }
    }
}
