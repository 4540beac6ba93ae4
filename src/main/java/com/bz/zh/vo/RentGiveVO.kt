/*
 * Plain Serializable record whose property names match snake_case keys directly, with no
 * annotations.
 */
package com.bz.zh.vo

import java.io.Serializable

/**
 * Every parameter has a default; isChecked starts false.
 */
data class RentGiveVO(
    var id: String? = null,

    var hao_id: String? = null,

    var uid: String? = null,

    var rent: Int = 0,

    var give: Int = 0,

    var game_rg_id: String? = null,

    var game_id: String? = null,

    var status: String? = null,

    var add_time: String? = null,

    var add_ip: String? = null,

    var remark: String? = null,

    var isChecked:Boolean = false


) : Serializable
