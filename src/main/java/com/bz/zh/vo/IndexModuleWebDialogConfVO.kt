/*
 * Holds a web dialog URL with nullable start, end and jump settings; @Parcelize generates its
 * Parcelable implementation.
 */
package com.bz.zh.vo

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
data class IndexModuleWebDialogConfVO(
    @SerializedName("index_module_web_dialog_url")
    val indexModuleWebDialogUrl: String?,
    val start_time:Long?,
    val end_time:Long?,
    val jump_frequency:Int?,
    val jump_num:Int?,
):Parcelable
