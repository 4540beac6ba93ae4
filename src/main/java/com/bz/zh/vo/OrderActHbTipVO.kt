/*
 * Holds optional tip values that can be passed between Android components as a Parcelable.
 */
package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderActHbTipVO(val day: Int?,
                           val order:Int?,
                           val c:String?,
                           val g:String?,
                           val duration:Long?) : Parcelable
