/*
 * Parcelable server entry whose mutable selectFlag, false by default, is parcelled along with the
 * id and name.
 */
package com.bz.zh.vo

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class FreePlayGameServerVO(
    // 服id
    val server_id: String,
    // 服名
    val server_name: String,
    var selectFlag: Boolean = false
) : Parcelable
