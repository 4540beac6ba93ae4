/*
 * Read-only display data for a real-name activity; every field is nullable and defaults to null,
 * so it can be built with none.
 */
package com.bz.zh.vo

data class RealNameActData(
        val title: String? = null,//活动标题
        val button_tip: String? = null,//按钮文本
        val popup_tip: String? = null,//弹窗文本
        val guide_tip: String? = null,//引导弹窗文本
        val url: String? = null,//跳转链接
        val prizeList: List<RealNameAwardData>? = null//展示的礼物列表
)
