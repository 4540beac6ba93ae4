/*
 * Carries an optional verification id, read from key verify_id, and an optional rname.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FaceVerifyVO(
    @SerializedName("verify_id")
    val verifyId: String? = null,
    val rname: String? = null
) : Serializable
