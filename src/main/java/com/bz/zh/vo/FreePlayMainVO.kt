/*
 * Parcelable top-level payload bundling a countdown, a popup flag, the free game list and an
 * IndexGameListVO list, each of them nullable.
 */
package com.bz.zh.vo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class FreePlayMainVO(
    val countdown: Int?,
    // 1则弹此窗口
    val free_play_popup: Int?,
    // 免费畅玩游戏列表
    val free_games: ArrayList<FreePlayGameVO>?,
    // 游戏列表
    val hao_list: ArrayList<IndexGameListVO>?
) : Parcelable
