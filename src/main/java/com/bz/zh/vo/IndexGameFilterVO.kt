package com.bz.zh.vo

import java.io.Serializable

//首页|游戏|筛选项
data class IndexGameFilterVO(
    var item_name: String,//类型名字
    var item_code: String,//类型
    var item_value: String,//如：  5-6款,2-3款.....
    var item_select: Boolean, //是否被选中 ， 展示用
) : Serializable
