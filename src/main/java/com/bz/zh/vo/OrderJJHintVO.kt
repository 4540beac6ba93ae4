/*
 * Parcelable hint state: an optional index, plus a count and a timestamp that both start at zero.
 */
package com.bz.zh.vo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderJJHintVO(
     var index:Int?=null,
     var count:Int=0,
     var timestamp:Long=0L,
):Parcelable
