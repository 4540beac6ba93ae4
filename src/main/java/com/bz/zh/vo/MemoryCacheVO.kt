package com.bz.zh.vo

import java.io.Serializable

/**
 * With these defaults, a new instance starts with flags off, zero count and nothing stored.
 */
data class MemoryCacheVO(
    // 是否显示过限时红包
    var isShownTimeLimitRP: Boolean = false,
    // 是否中断发送随机红包
    var isBreakSendRandomRP: Boolean = false,
    // 临时首页中间广告信息
    var tempIndexMiddleAd: AdsDataVO? = null,
    // 进入“浏览器”的次数
    var browserCount: Int = 0,
    // 首页下单关闭标识
    var indexOrderCloseFlag: Boolean = false,
    // App 检查有新版本标识
    var appNewVersionFlag: Boolean = false,
    // 保存 VBox 安装的包名
    var vboxPackageAndroid: String? = null,
) : Serializable
