/*
 * Serializable pair of a red_money amount and a url, neither of which may be null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class ForceZhwAppVO(
    val red_money:Double,
    val url:String
):Serializable
