package com.bz.zh.ui.main

/**
 * 首页 MainActivity 的页签；OrderList 没有页签页面，打开订单列表页。
 */
enum class HomePageTabType {
    /**
     * Sent as a Serializable extra, which keeps enum entries by name; renaming one breaks intents
     * that carry it.
     */
    Home,
    Favorite,
    OrderList,
    UserCenter
}
