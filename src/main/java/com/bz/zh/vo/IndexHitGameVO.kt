package com.bz.zh.vo

import java.io.Serializable

//热门游戏推荐
data class IndexHitGameVO(
    var id: String,
    var title: String,
    var imgurl: String
) : Serializable
