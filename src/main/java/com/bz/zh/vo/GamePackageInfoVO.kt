/*
 * Serializable holder for a game package's details, every field a nullable String defaulting to
 * null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class GamePackageInfoVO(
    var game_name: String? = null,
    var qq_login: String? = null,
    var bao_name: String? = null,
    var game_img: String? = null,
    var message: String? = null,
    var sh_type: String? = null,
    var status: String? = null
) : Serializable {
}
