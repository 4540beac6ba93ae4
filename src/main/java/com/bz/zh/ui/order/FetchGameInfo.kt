/*
 * Suspending OrderDetailVM extension fetching autoLoginGamesNew data for a game id.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.Api

suspend fun OrderDetailVM.fetchGameInfo(gameid: String) =
    Api.service.autoLoginGamesNew(gameid)
