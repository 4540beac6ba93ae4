/*
 * Parcelable, immutable pair of a message string and an appeal flag.
 */
package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpholdLocalVO(
    val msg: String,
    val appeal: Boolean
) : Parcelable
