/*
 * Parcelable holder for one optional settle_sn, null when absent.
 */
package com.bz.zh.vo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class InsuranceSettleSNVO(
    val settle_sn:String?=null
):Parcelable
