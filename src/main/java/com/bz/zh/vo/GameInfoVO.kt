/*
 * Holds one game's settings parsed from JSON by Gson, each annotated property reading the key
 * named in its @SerializedName, with nested tool, whitelist and package-info objects.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GameInfoVO(
    @SerializedName("game_name") var game_name: String? = null,
    @SerializedName("qq_login") var qq_login: Int = 0,
    @SerializedName("sh_type") var sh_type: Int = 0,
    @SerializedName("bao_name") var baoName: String? = null,
    @SerializedName("game_img") var game_img: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("tool") var toollist: ArrayList<AutoLoginToolsVO>? = null,//此游戏需要的配置列表
    @SerializedName("game_package_info") var game_package_info: GamePackageInfoVO? = null,//游戏包信息
    private var loginname: String? = null,//自己用到的登录账号
    private var loginpwd: String? = null,//自己用到的登录密码
    @SerializedName("write_root") var writeRoot: Int = 3,//是否使用白名单
    @SerializedName("write_list") var whiteToolList: ArrayList<AutoLoginWhiteToolVO>? = null,//白名单列表
    @SerializedName("package_channel") val packageChannel: ArrayList<String>? = null//渠道包列表
) : Serializable {
}
