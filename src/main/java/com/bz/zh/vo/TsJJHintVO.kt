/*
 * Parcelable hint state: optional index; count and timestamp default to zero.
 */
package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TsJJHintVO(
    var index: Int?=null,
    var count: Int=0,
    var timestamp: Long=0
): Parcelable
