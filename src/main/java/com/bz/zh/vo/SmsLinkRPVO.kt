/*
 * Holds a Gson-parsed response keyed by snake_case names, and can be passed between Android
 * components as a Parcelable.
 */
package com.bz.zh.vo

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * All fields are nullable, so callers must handle missing values.
 */
@Parcelize
data class SmsLinkRPVO(
    @SerializedName("pop_hb_list")
    val popHbList: ArrayList<SMSRPItemVO>?,
    @SerializedName("new_hb_balance")
    val newHbBalance: String?,
    @SerializedName("old_hb_balance")
    val oldHbBalance: String?,
    @SerializedName("max_hb_id")
    val maxHbId: String?
) : Parcelable
