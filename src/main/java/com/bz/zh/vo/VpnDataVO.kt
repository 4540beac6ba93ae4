/*
 * Parcelable record of nullable fields; finalHost is a computed getter, recomputed on every access
 * and never written to the parcel.
 */
package com.bz.zh.vo

import android.os.Parcelable
import com.bz.zh.extension.normalizeHost
import kotlinx.parcelize.Parcelize

@Parcelize
data class VpnDataVO(
    val url: String?,
    val port: Int?,
    val pwd: String?,
    val acl_url: String?,
    val alluse: String?
) : Parcelable {
    /** 由 url 得到的 host，为空时使用默认 host */
    val finalHost: String
        get() = normalizeHost(url).ifEmpty { "world.speed.example" }
}
