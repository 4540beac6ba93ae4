/*
 * Value for a hot-game entry: title, description and a game id that may be null.
 */
package com.bz.zh.ui.main

data class HomeTopTitleVo(
    val gameTitle: String,
    val gameDes: String,
    val gameId: String?,
)
