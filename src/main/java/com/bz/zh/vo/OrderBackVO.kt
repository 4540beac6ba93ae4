/*
 * Serializable holder for popup and task values; every field is nullable, so absent keys stay
 * null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class OrderBackVO(
    val pop_type : Int?,
    val pop_text : String?,
    val check_pop : Int?,
    val is_join : Int?,
    val jump_url : String?,
    val task_text : String?,
    val task_surplus_time : Long?
):Serializable
