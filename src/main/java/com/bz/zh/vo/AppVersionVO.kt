package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 应用版本信息
 */
data class AppVersionVO(
        var id: Int = 0,                    // id
        var device: String? = null,         // 设备类型
        var version_code: Int = 0,          // 版本号
        var version_name: String? = null,   // 版本名称
        var version_mini: String? = null,   // 版本最小支持名称
        var ismust: Int = 0,                // 是否强制更新
        var url: String? = null,            // 下载apk 链接路径
        var desc: String? = null,           // 升级日志描述
        var updatetime: String? = null,     // 升级时间
        var state: Int = 0,                 // 状态
        var isupdate: Int = 0,              // 是否提示更新

        // 更新弹框控制的参数
        @SerializedName("update_popup")
        var showUpdatePopup: Int = 0,
) : Serializable
