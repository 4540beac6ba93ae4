package com.bz.zh.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**申诉判罚相 VO*/
class OrderComplaintVO :Serializable {

    /**id ID*/
    @SerializedName("id")
    var id: String? = null
    /**type 售后类型*/
    @SerializedName("type")
    var type: String? = null
    /**did 订单ID*/
    @SerializedName("did")
    var did: String? = null
    /**userid 买家UID*/
    @SerializedName("userid")
    var userid: String? = null
    /**ruserid 租户UID*/
    @SerializedName("ruserid")
    var ruserid: String? = null
    /**buserid 商家UID*/
    @SerializedName("buserid")
    var buserid: String? = null
    /**huserid 主账号UID*/
    @SerializedName("huserid")
    var huserid: String? = null
    /**lb 游戏名称*/
    @SerializedName("lb")
    var lb: String? = null
    /**pn 标题*/
    @SerializedName("pn")
    var pn: String? = null
    /**szq 游戏大区*/
    @SerializedName("szq")
    var szq: String? = null
    /**re 商品描述*/
    @SerializedName("re")
    var re: String? = null
    /**iseffective 是否有效单*/
    @SerializedName("iseffective")
    var iseffective: String? = null
    /**jsm 结算模式*/
    @SerializedName("jsm")
    var jsm: String? = null
    /**ly 来源*/
    @SerializedName("ly")
    var ly: String? = null
    /**seller_deal_status 商家处理状态：0=未处理,1=处理中,2=已处理,3=已完成*/
    @SerializedName("seller_deal_status")
    var sellerDealStatus:Int = 0
    /**buyer_deal_status 买家处理状态：0=未回应,1=同意,2=不同意,3=超时自动同意*/
    @SerializedName("buyer_deal_status")
    var buyerDealStatus:Int = 0
    /**seller_deal_st 商家确认处理时间*/
    @SerializedName("seller_deal_st")
    var sellerDealSt: String? = null
    /**ct 申诉时间*/
    @SerializedName("ct")
    var ct: String? = null
    /**ctstart 允许申诉时间*/
    @SerializedName("ctstart")
    var ctstart: String? = null
    /**is_lock 是否锁定*/
    @SerializedName("is_lock")
    var isLock: String? = null
    /**lx 申诉方*/
    @SerializedName("lx")
    var lx: String? = null
    /**status_txt 申诉状态文字*/
    @SerializedName("status_txt")
    var status_txt: String? = null

    /**game_name 游戏名*/
    @SerializedName("game_name")
    var gameName: String? = null
    /**game_zone_name 游戏区名*/
    @SerializedName("game_zone_name")
    var gameZoneName: String? = null
    /**game_server_name 游戏服务器名*/
    @SerializedName("game_server_name")
    var gameServerName: String? = null
    /**t 申诉原因*/
    @SerializedName("t")
    var t: String? = null
    /**imgurl 图片*/
    @SerializedName("imgurl")
    var imgurl: String? = null
    /**imgurls 图片链接列表*/
    @SerializedName("imgurls")
    var imgurls: String? = null
    /**admin 申诉处理管理员*/
    @SerializedName("admin")
    var admin: String? = null
    /**zt 整体申诉状态（0=等待处理,1=自动处理,2=客服处理完成,3=商户处理完成,4=号主处理完成,5=租客取消投诉）*/
    @SerializedName("zt")
    var zt:Int = 0
    /**plat_involve 是否需要平台介入*/
    @SerializedName("plat_involve")
    var platInvolve:Int = 0
    /**plat_involve_time 平台介入时间*/
    @SerializedName("plat_involve_time")
    var platInvolveTime:String? = null
    /**plat_involve_remark 介入原因*/
    @SerializedName("plat_involve_remark")
    var platInvolveRemark:String? = null
    /**plat_deal_info 处理信息*/
    @SerializedName("plat_deal_info")
    var platDealInfo:PlatDealInfo? = null
    /**ts_deal_type 处理类型*/
    @SerializedName("ts_deal_type")
    var tsDealType:Int = 0
    /**卡种赔付金额*/
    @SerializedName("card_money")
    var cardMoney:Double = 0.toDouble()

    /**本地标记*/
    var localRefundProcess = false

    /**
     * Display text for buyerDealStatus: 0 to 3 map to the labels below, and any other code gives
     * an empty string rather than an error. This is a getter with no backing field, so Gson
     * neither reads nor writes it, and it is recomputed on each access.
     */
    val getBuyerDealStatus:String get() = when(buyerDealStatus){
        0->"未回应"
        1->"同意"
        2->"不同意"
        3->"超时自动同意"
        else->""
    }
    /**
     * Display text for sellerDealStatus, following the same 0 to 3 codes as the field's comment.
     * Unknown codes show as empty text, so a new server status needs its own branch here. Like the
     * buyer label, it is computed and never serialized.
     */
    val getSellerDealStatus:String get() = when(sellerDealStatus){
        0->"未处理"
        1->"处理中"
        2->"已处理"
        3->"已完成"
        else->""
    }
    /**
     * Label for the overall status zt, covering codes 0 to 5. Any other value falls to an empty
     * string, so the UI shows nothing rather than failing.
     */
    val ztMap:String get() = when(zt){
        0->"等待处理"
        1->"自动处理"
        2->"客服处理完成"
        3->"商户处理完成"
        4->"号主处理完成"
        5->"租客取消投诉"
        else->""
    }
}
