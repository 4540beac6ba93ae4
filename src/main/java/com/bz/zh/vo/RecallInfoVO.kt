/*
 * Recall result with a code, a type and optional HB details; all three may be null.
 */
package com.bz.zh.vo

data class RecallInfoVO(
    val recall_code:Int?,
    var recall_type:Int?,
    var hb_info:RecallHBInfoVO?
)
