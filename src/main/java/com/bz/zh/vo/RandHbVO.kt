/*
 * Serializable pair of mutable ints, is_open and wait_time, both defaulting to 0.
 */
package com.bz.zh.vo

import java.io.Serializable

data class RandHbVO(
    var is_open:Int = 0,
    var wait_time:Int = 0
): Serializable {
}
