/*
 * Holds one decoded server response about a quick-login, cloud or VPN session, with counters,
 * switches, addresses and tokens, as a Gson-mapped Kotlin data class. Most properties take their
 * JSON key from @SerializedName. Properties without it, such as hid, zh, open_mode and queue_id,
 * are matched by their exact Kotlin names. Because the class is Serializable, the nested
 * QuickGameInfoVO and each QuickTypeVO element must also be Serializable when non-null, or Java
 * serialization fails.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The class has no no-argument constructor, so Gson creates it without running the constructor.
 * That means the default "" for quickIdentity is not applied when the key is missing. A non-null
 * type such as gameMM or totalTimes does not stop an absent key from leaving null or 0. vpnDevice
 * is the only var, so it is the only property that can be changed after decoding.
 */
data class QuickInfoVO(
    @SerializedName("repair_switch") val repairSwitch: Int,
    @SerializedName("is_wx_server") val isWxServer: Int,
    @SerializedName("game_mm") val gameMM: String,
    @SerializedName("game_auth") val gameAuth: String?,
    @SerializedName("quick_token") val quickToken: String?,
    @SerializedName("rent_auth_address") val rentAuthAddress: String,
    @SerializedName("rent_auth_port") val rentAuthPort: String,
    @SerializedName("quick_identity") val quickIdentity: String = "",
    @SerializedName("total_times") val totalTimes: Int,
    @SerializedName("try_times") val tryTimes: Int,
    @SerializedName("usable_times") val usableTimes: Int,
    @SerializedName("order_login") val orderLogin: String,
    @SerializedName("quick_device") val quickDevice: String,
    @SerializedName("game_info") val gameInfo: QuickGameInfoVO?,
    @SerializedName("quick_type") val quickType: ArrayList<QuickTypeVO>?,
    val hid: String,
    @SerializedName("default_source") val defaultSource: String,
    @SerializedName("game_auth_address") val gameAuthAddress: String,
    @SerializedName("game_auth_port") val gameAuthPort: String,
    @SerializedName("game_auth_88") val gameAuth88: String?,//88激活码
    @SerializedName("game_auth_type") val gameAuthType: Int?,
    @SerializedName("quick_cloud") val quickCloud: String?,
    @SerializedName("offline_switch") val offlineSwitch: Int?,
    @SerializedName("cloud_login") val cloudLogin: Int?,
    @SerializedName("cloud_bid") val cloudBid: String?,
    @SerializedName("cloud_access_key") val cloudAccessKey: String?,
    @SerializedName("cloud_timeout") val cloudTimeOut: Int?,
    @SerializedName("cloud_uid") val cloudUid: String?,
    @SerializedName("cloud_plan") val cloudPlan: Int?,
    @SerializedName("cloud_channel_qq") val cloudChannelQQ: String?,
    @SerializedName("cloud_itop_key") val cloudItopKey: String?,
    @SerializedName("cloud_device") val cloudDevice: String?,
    val zh: String?,
    @SerializedName("vpn_switch") val vpnSwitch: Int?,//vpn开关
    @SerializedName("library_version") val libraryVersion: String?,
    @SerializedName("cloud_qq_gameid") val cloudQQFCGameId: String?,
    @SerializedName("cloud_channel_dis") val cloudQQFCChannelDis: String?,
    @SerializedName("vpn_device") var vpnDevice: Int?,
    @SerializedName("cloud_proto_data") val cloudProtoData: String?,
    @SerializedName("nl_cloud_appid") val nlCloudAppid: String?,// nl_cloud appid
    @SerializedName("nl_cloud_token") val nlCloudToken: String?,// nl_cloud token
    @SerializedName("nl_cloud_login") val nlCloudLogin: Int?,
    @SerializedName("download_url") val vboxGameDownLoadUrl: String?,
    val open_mode: String? ,
    val credential: String? ,
    val pt: String? ,
    val biz_id: String? ,
    val biz_data: String?,
    val biz_type: String?,
    val queue_id: String?
) : Serializable
