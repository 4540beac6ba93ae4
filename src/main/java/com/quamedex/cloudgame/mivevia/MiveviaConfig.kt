/*
 * Wraps six mutable string settings, each empty by default, in a Parcelable that @Parcelize
 * implements so it can pass between components.
 */
package com.quamedex.cloudgame.mivevia

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MiveviaConfig(
    var appid: String = "",
    var token: String = "",
    var userId: String = "",
    var userType: String = "",
    var gamePkg: String = "",
    var fileUrl: String = "",
) : Parcelable
