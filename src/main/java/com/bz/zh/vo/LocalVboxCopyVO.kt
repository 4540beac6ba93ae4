/*
 * A serializable value object holding four required, non-null strings.
 */
package com.bz.zh.vo

import java.io.Serializable

data class LocalVboxCopyVO(
    var localAddress: String,
    var userName: String,
    var packageAndroid: String,
    var source: String
) : Serializable
