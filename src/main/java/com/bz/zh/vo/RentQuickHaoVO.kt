/*
 * Immutable Gson-mapped record in which every field is nullable, so any key may be absent.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key pre_download fills vboxPreDownload.
 */
data class RentQuickHaoVO(
        @SerializedName("quick_login_cloud")
        val quickLoginCloud: String?,
        @SerializedName("quick_type")
        val quickType: String?,
        @SerializedName("game_info")
        val gameInfo: QuickGameInfoVO?,
        @SerializedName("pre_download")
        val vboxPreDownload: Int?
) : Serializable
