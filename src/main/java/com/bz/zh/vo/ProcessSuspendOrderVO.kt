/*
 * Parcelable record whose parcel code @Parcelize generates, so it can travel in a Bundle. Only dt
 * and rt can change after construction.
 */
package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProcessSuspendOrderVO(
    val hid: String,
    val gid: String,
    val pid: Int,
    val gsid: Int,
    val himg: String,
    var dt: String,
    var rt: String,
    val ht: String,
    val pmoney: Double,
    val fmoney: Double,
    val cmoney: String,
    val ot: Long
): Parcelable
