/*
 * Pairs an optional pop flag with an optional nested tip, both defaulting to null.
 */
package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderActHbVO(val pop: Boolean? = null,
                        val tip: OrderActHbTipVO? = null) : Parcelable
