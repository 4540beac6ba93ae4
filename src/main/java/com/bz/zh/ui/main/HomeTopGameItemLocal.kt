/*
 * Plain value for one game tile: drawable resource id, game id and title.
 */
package com.bz.zh.ui.main

data class HomeTopGameItemLocal(
    val resId: Int,
    val gameId: String,
    val gameTitle: String,
)
