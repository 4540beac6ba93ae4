/*
 * Fixed in-memory home-screen game data: three hot-game title entries and ten game tiles, each
 * tile with an icon resource, an id string and a title.
 */
package com.bz.zh.ui.main

import com.bz.zh.R

object HomeGameRepository {
    /**
     * Each gameId here (443, 560, 446) also appears in gameItems, so a hot entry can be matched to
     * a tile by id.
     */
    val hotGames: List<HomeTopTitleVo> =
        listOf(HomeTopTitleVo("MOBA超神", "5V5团战", "443"), HomeTopTitleVo("木叶旋风", "最强火影", "560"), HomeTopTitleVo("枪战王者", "第一人称射击", "446"))

    /**
     * Ids are strings, not numbers, and no two of the ten entries share one.
     */
    val gameItems: List<HomeTopGameItemLocal> =
        listOf(
            HomeTopGameItemLocal(R.mipmap.home_game_icon_wangzhe, "443", "王者荣耀"),
            HomeTopGameItemLocal(R.mipmap.home_game_icon_huoying, "560", "火影忍者"),
            HomeTopGameItemLocal(R.mipmap.home_game_icon_qiangzhan, "446", "枪战王者"),
            HomeTopGameItemLocal(R.mipmap.home_game_icon_nba, "698", "最强NBA"),
            HomeTopGameItemLocal(R.mipmap.home_game_icon_hepingjingying, "683", "和平精英"),
            HomeTopGameItemLocal(R.mipmap.home_game_icon_qqfeiche, "636", "QQ飞车"),
            HomeTopGameItemLocal(R.mipmap.home_game_icon_yuanshen, "1028", "原神"),
            HomeTopGameItemLocal(R.mipmap.home_game_icon_sanguosha, "699", "三国杀"),
            HomeTopGameItemLocal(R.mipmap.home_game_icon_cf, "709", "火线精英"),
            HomeTopGameItemLocal(R.mipmap.home_game_icon_shiming, "926", "使命召唤"),
        )
}
