/*
 * Carries one item's memo, money text and optional outtime as a Parcelable value.
 */
package com.bz.zh.vo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from the three constructor properties.
 */
@Parcelize
data class SMSRPItemVO(
    val memo: String?,
    val money: String,
    val outtime: Long?
) : Parcelable
