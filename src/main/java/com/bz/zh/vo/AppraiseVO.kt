package com.bz.zh.vo

import java.io.Serializable

/**
 * One review in the account detail (markInfoNew): reviewer, avatar, time (t), text (n) and
 * stars (f).
 */
data class AppraiseVO(
    var userid: String? = null,
    var headImg: String? = null,
    var t: String? = null,
    var n: String? = null,
    var f: Int = 0
) : Serializable
