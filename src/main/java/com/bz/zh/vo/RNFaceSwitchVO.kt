/*
 * Face switch state: when built in code, verifyId defaults to null and faceSwitch to 0, but
 * trigger_id must be passed.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RNFaceSwitchVO(
        @SerializedName("verify_id")
        val verifyId:String? = null,
        @SerializedName("face_switch")
        val faceSwitch:Int = 0,
        val trigger_id:String?
) : Serializable{
}
