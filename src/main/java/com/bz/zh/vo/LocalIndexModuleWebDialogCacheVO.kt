/*
 * Parcelable holder pairing an Int num with a Long time.
 */
package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocalIndexModuleWebDialogCacheVO(
    var num: Int,
    var time: Long,
) : Parcelable
