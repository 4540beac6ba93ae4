package com.bz.zh.vo

import java.io.Serializable

/**
 * A DNF game role of an account: its title, name, class, level and screenshot.
 */
data class DNFRoleVO(
    var title: String? = null,
    var role_name: String? = null,
    var occupation_name: String? = null,
    var level: String? = null,
    var capture: String? = null
) : Serializable
