package com.bz.zh.vo

import java.util.HashMap

/**
 * Description: 页面自动埋点 VO
 */
data class ScreenAutoTrackerVO (
    val screenUrl: String,
    val screenName : String,
    val properties: HashMap<String,Any>? = null
)
