/*
 * Carries the order, unlock code, package and login values together; every field is nullable and
 * defaults to null.
 */
package com.bz.zh.vo

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code at compile time, so the lint check expecting a
 * hand-written CREATOR is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class HmDataVO(
    var orderId: String? = null,
    var unLockCode: String? = null,
    var gamePackage: String? = null,
    var source: String? = null,

    var isOffline: Int? = null,
    var offlineTimeOut: Int? = null,
    var orderLogin: String? = null,//小号是否已经登录 1 已登录 0 未登录
    var loginToken: String? = null,//web.login接口的token
    var gameAuth: String? = null
) : Parcelable
