package com.bz.zh.vo

import java.io.Serializable

/**
 * One red packet of a red-packet set meal: its amount, the spend it needs ("0" for none) and its
 * validity in days.
 */
data class EnvInfoChildVO(
    var money: String? = null,
    var use_limit: String? = null,
    var expire: String? = null
) : Serializable
