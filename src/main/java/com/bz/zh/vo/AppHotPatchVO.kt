package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 热更新 版本记录类
 */
data class AppHotPatchVO(
        val version: String,        // 版本号
        @SerializedName("patch_no")
        val patchId: String         // 补丁号
) : Serializable
