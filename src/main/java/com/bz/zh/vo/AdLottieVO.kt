/*
 * The Parcelize plugin generates the Parcelable code; size defaults to zero and path to null.
 */
package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdLottieVO(
    var size: Long = 0,
    var path: String? = null,
):Parcelable
