/*
 * Holds one game listing entry parsed from JSON by Gson, with each @SerializedName mapping a JSON
 * key onto a Kotlin property whose name differs. The class is Serializable and also implements
 * MultiItemEntity, so a multi-type list adapter can pick a layout for each entry. The layout type
 * is not stored: it is worked out from userPreferences each time it is read. Several constructor
 * parameters have no default, so the class has no no-argument constructor.
 */
package com.bz.zh.vo

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * When Gson reads JSON, a property with alternate names takes its value from either name. For
 * example, {"hid":"7"} sets id to "7", and {"quick_login_status":1} sets is_quick_login to 1. When
 * Gson writes JSON, it always uses the value name: "id" and "is_quick_login". Properties whose
 * JSON key differs, such as channelDiscount from "marking" or freePlayId from "card_id", must keep
 * their annotation when renamed. Without it, Gson would look for the Kotlin name in the JSON and
 * leave that field unfilled.
 */
data class IndexGameListVO(

        var localFileName: String? = "", // 本地文件名
        @SerializedName(alternate = ["hid"], value = "id")
        var id: String = "",
        var gid: String = "",
        var pid: String = "",
        var jsm: String?,
        var ft: String = "",
        var gsid: String = "",
        var zt: Int = 0,
        var rent_allow: String = "",
        var sale_allow: String = "",
        var sale_amount: Any? = null,
        var pn: String = "",
        var szq: String = "",
        var hzq: String = "",
        var c: String = "",
        var c_rank: Int?,
        var c_recent_rank: Int?,
        var em: String = "",
        var insure_id: String = "",
        var sc: String = "",
        var dwk: String = "",
        var yx: String = "",
        var pf: String = "",
        var pmoney: String = "",
        var bzmoney: String = "",
        var bespeak_allow: Int = 0,
        var yxqu: String = "",
        var login_mode: String = "",
        var ts_deal_type: String = "",
        var userid: String = "",
        var offline: String = "", // 是否下架
        var hao_top: String = "", // 是否置顶
        var rent_baseline: String = "",
        var hzzx_status: String = "",
        var free_exp: String = "",
        var p168: String = "",
        var oms1: String = "",
        var oms2: String = "",
        var p5: String = "", // 商户版本
        var p8: String = "", // 1：安卓  0：ios版本 3：H5小编
        @SerializedName(alternate = ["quick_login_status"], value = "is_quick_login")
        var is_quick_login: Int = 0,
        var game_name: String = "",
        var imgurl: String = "",
        var list_big_images: String = "",   // 兼容 免费版的角色图，为了方便展示
        var game_img: String = "",
        var charge_mode: String = "",
        var ts_deal_seller: String = "",//显示卖号
        var game_server_name: String = "", // 区
        var game_zone_name: String?, // 服
        var jkx_userdj: Any? = null, // 角色等级
        var maintenance_status: Int = 0, // 免维护
        var platformBespeakAllow: Int = 0,
        var attrInfo: ArrayList<IndexGameItemAttr>? = null, // 特殊属性
        var mainattrinfo: ArrayList<IndexGameItemAttr>? = null, // 所有属性
        var rent_give_remark: String? = null, // 赠送描述
        var label: String?,
        @SerializedName("marking")
        var channelDiscount: IndexChannelDiscountVO? = null,// 渠道优惠标签
        var visit_day: String? = null,//近日被关注玩家数量
        @SerializedName("_f_bd_hc2_")
        var fbdhc2: String? = null,//试玩号数量
        @SerializedName("_HIFO_TRK_")
        var hifoTrk: String? = null,//紧急排查
        @SerializedName("speed_flag")
        var speedFlag: Int? = null,//是否显示急速秒发
        @SerializedName("quick_maintain_flag")
        var quickMainTainFlag: Int? = null,//快捷维护
        @SerializedName("quick_cloud_logo")
        var quickCloudLogo: String? = null,//快捷登陆云端标识
        var isRecallRecommend: Boolean = false,//是否显示召回推荐
        @SerializedName("multi_dimensions_label")
        var multiDimensionsLabelVO: IndexListLabelVO?,//多维度标签
        var localBrowser: Boolean = false, // 本地浏览过提示"看过"
        @SerializedName("coupon_price")
        val couponPrice: Double?, // 优惠价格
        @SerializedName("card_id")
        var freePlayId: String?, // 字段用做免费打号角色ID
        @SerializedName("account_tag_list")
        val accountTagList: ArrayList<String>?, // 图片 排序  & 匹配类型内看过 取值
        @SerializedName("ss_hz_userid")
        val hzUserid: String?,
        @SerializedName("is_big_recommend")
        val isBigRecommend: Int?, // 是否大推荐
        @SerializedName("account_tag")
        val accountTag: String?, // 卖家账号 标签
        @SerializedName("is_cpa")
        val isCpa: Int?, // 判断是否为 分销服
        @SerializedName("often_hire")
        var userPreferences: ArrayList<UserPreferencesVO>?,  // 用户偏爱
        @SerializedName("pics_num")
        val picNum: Int?, // 图片数量

)  : Serializable, MultiItemEntity {

    // The getter runs on every read, so changing userPreferences after parsing changes the layout
    // type the adapter sees from then on.
    override val itemType: Int get() {
        // A null list and an empty list both give type 0. A list with at least one
        // UserPreferencesVO gives type 1, so an entry with two preferences is also type 1.
        return if ((userPreferences ?: emptyList()).isNotEmpty()) 1 else 0
    }
}
