/*
 * Serializable holder of integer counters and one rate, all defaulting to zero.
 */
package com.bz.zh.vo

import java.io.Serializable

data class ZuhaoCountEntity(
    var black: Int = 0, val cancel: Int = 0, val zcjs: Int = 0,
    val cancenRate: Double = 0.0, val lolRun: Int = 0, val clearLolPrice: Int = 0
        ) :Serializable
