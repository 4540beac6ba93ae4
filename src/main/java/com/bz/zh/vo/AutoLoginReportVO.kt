package com.bz.zh.vo

import java.io.Serializable

/**
 * 类的作用描述:上报自动登录
 */
data class AutoLoginReportVO(
    var versioncode: String? = null,
    var versionname: String? = null,
    var name: String? = null,
    var packageName: String? = null,
    var sign: String? = null
):Serializable
