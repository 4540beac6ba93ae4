/*
 * Holds one earlier order as immutable strings; the game, zone and server names may be null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class LastOrder(
    val pn: String,
    val yx: String?,//充值游戏名称
    val pmoney: String,//充值金额
    val hid: String,
    val gid: String,
    val zone_name: String?, //区服名字
    val server_name: String?,
    val game_name: String,
    val order_status: String //游戏充值状态
) : Serializable
