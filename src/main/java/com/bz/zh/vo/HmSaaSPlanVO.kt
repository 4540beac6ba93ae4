package com.bz.zh.vo

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 描述：一键小号vo
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class HmSaaSPlanVO(var gameAuth: String? = null, var quickToken: String? = null) : Parcelable
