package com.bz.zh.vo

import java.io.Serializable

/**
 * One review of an account, as the review list shows it.
 */
data class AppraiseDetailVO(
    var userHead: String? = null,
    var userName: String? = null,
    var appraiseTime: String? = null,
    var appraiseContent: String? = null,
    var appraiseLevel: Int = 0
) : Serializable
