/*
 * Serializable holder of four order counts, each a mutable Int defaulting to zero.
 */
package com.bz.zh.vo

import java.io.Serializable

data class OrderNumInfo(
    var process:Int = 0,
    var appraise:Int = 0,
    var complaint:Int = 0,
    var booking:Int = 0
):Serializable
