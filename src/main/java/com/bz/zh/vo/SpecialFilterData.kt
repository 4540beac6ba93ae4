/*
 * Serializable holder of three mutable selection strings, each starting empty rather than null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class SpecialFilterData(
    var gameDataChoose: String = "",
    var nameDataChoose: String = "",
    var tabTitle: String = ""
) : Serializable
