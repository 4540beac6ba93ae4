package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * haoZtDesc maps the sale status zt to its label, and any unlisted code such as "5" shows as the
 * raw "5". This mapping runs only when the constructor is called. Gson builds this class without
 * calling it, so a parsed item keeps haoZtDesc from the JSON, and its non-null fields may still
 * hold null.
 */
data class FindSimilarItemVO(
    val pn: String,//账号名称
    val pmoney: String,//价格
    val hid: String,//商品唯一标识
    val gid: String,//游戏id
    @SerializedName("game_name")
    val gameName: String,//游戏名字
    @SerializedName("category_id")
    val categoryId: String,//玩法，比如端游、页游
    @SerializedName("zt")
    val zt: String,//出售状态  -4:删除 -3:审核不通过 -2:待审 -1:下架 0:待租 1=已租 2=投诉 21=购买锁定
    val zone_name: String?,//区服
    val server_name: String?,//服务器
    val szq: String?,//服务器归属
    val bzmoney: Double?,//保证金
    val yx: String?,//英雄
    @SerializedName("is_collect")
    var isCollect: Int?,//0=未收藏 1=已收藏
    @SerializedName("c_recent_rank")
    val cRecentRank: Int?,//近期租售数量排名 0 = 未上榜 1>=上榜
    val pics: ArrayList<String>?,//账号展示图片，json数组
    val has_rent_give: Int?,
    val rent_give_remark: String?,
    @SerializedName("is_have_shop_hb")
    val is_have_shop_hb: Int?,//1有礼包，0没有
    val shop_hb_desc: String,//礼包副标题
    val yx_num: String,//文明认证 1为有证  0为未认证
    val pf_num: String,//铠甲培养 1为有证  0为未认证
    val dw: String,//担忧   1为有证  0为未认证
    val yxwq: String,//英雄王权  1为有证  0为未认证
    val wzwq: String,//王者王权   1为有证  0为未认证
    val zj: String,//知己认证  1为有证  0为未认证
    val tz: String,//铜爵认证  1为有证  0为未认证
    val qp: String,//铠甲收集  1为有证  0为未认证
    val sji: String,//世纪勋章  1为有证  0为未认证
    val aji: String,//永世姬认证    1为有证  0为未认证
    val _HIFO_TRK_: String?,
    @SerializedName("is_big_recommend")
    val isBigRecommend: Int?,
    @SerializedName("account_tag_list")
    val accountTagList: ArrayList<String>?,
    @SerializedName("ss_hz_userid")
    val hzUserid: String?,
    val haoZtDesc: String=when(zt){
        "0"->"待租"
        "1"->"已租"
        "2"->"投诉"
        "21"->"购买锁定"
        "-1"->"下架"
        "-2"->"待审"
        "-3"->"审核不通过"
        "-4"->"删除"
        else->"$zt"
    },
) : Serializable
