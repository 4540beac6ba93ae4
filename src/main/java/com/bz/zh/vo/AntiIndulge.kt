/*
 * Holds status and abnormal_zt integers, both 0 by default, plus an optional message.
 */
package com.bz.zh.vo

import java.io.Serializable

data class AntiIndulge(
    var status: Int = 0,
    var message: String? = null,
    var abnormal_zt: Int = 0
) : Serializable
