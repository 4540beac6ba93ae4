/*
 * Holds a patch name, url and appHash, all required non-null strings.
 */
package com.bz.zh.vo

import java.io.Serializable

data class PatchVO(
    var name: String,
    var url: String,
    var appHash: String
) : Serializable
