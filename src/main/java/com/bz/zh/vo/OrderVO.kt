package com.bz.zh.vo

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderVO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("is_wx_server")
    var is_wx_server: Boolean = false,
    /**下单时的订单唯一id*/
    @SerializedName("pn")
    var pn: String? = null,
    /**实际支付的租金*/
    @SerializedName("pmoney")
    var pmoney: String? = null,
    /**需要支付的起始定金*/
    @SerializedName("bzmoney")
    var bzmoney: Double?,

    /**托管金*/
    @SerializedName("jsm")
    var jsm: String? = null,
    /**下单租赁小时*/
    @SerializedName("rent_hours")
    var rentHours: String? = null,
    /**1 天租赁 2时租*/
    @SerializedName("rent_way")
    var rentWay: Int = 0,
    /**租号类型  0普通 1定金 2免押金 3学习模式 23特权免押 25 特权高消订单  33 免押拍卖  35大额免押订单 31秒租订单 32 超能秒租*/
    @SerializedName("rent_type")
    var rentType: String? = null,
    /**订单状态  0未支付 1 待发货 2待收货 3 收货 4 延期 5 归还  6 申诉 7 完成  8拒绝售后，待归还*/
    @SerializedName("order_status")
    var orderStatus: Int = 0,
    /**认证  0-不认证直接买  1-实名认证  2-人脸认证  3-扫码认证  4-账号安全码验证*/
    @SerializedName("verify")
    var verify: Int = 0,
    /**状态  0 未处理  1不通过  2处理通过  3中奖 4未中奖  5解绑魔盒*/
    @SerializedName("act_status")
    var actStatus: Int = -1,
    /**订单开始时间*/
    @SerializedName("stimer")
    var stimer: String? = null,

    /**订单过期时间*/
    @SerializedName("etimer")
    var etimer: String? = null,

    /**最终支付金额*/
    @SerializedName("pm")
    var pm: Double = 0.0,

    /**订单结束的押金 仅订单完成才有值*/
    @SerializedName("real_pm")
    var realPm: Double = 0.0,

    /**消费的游戏币数量*/
    @SerializedName("p10")
    var p10: String? = null,

    /**消费押金*/
    @SerializedName("bzmoney_return")
    var bzmoneyReturn: String? = null,

    /**订单是否可以评价 0 可以 1已经评价过 */
    @SerializedName("pj")
    var pj: Int = 0,

    @SerializedName("act_id")
    val actId: String,

    /**这次订单的解锁码*/
    @SerializedName("unlock_code")
    var unlockCode: String? = null,

    @SerializedName("gid")
    val gid: String,

    /**购买人编号*/
    @SerializedName("userid")
    var userid: String? = null,

    /**出售人编号*/
    @SerializedName("huserid")
    var huserid: String? = null,

    /**商品id*/
    @SerializedName("gameid")
    var gameid: String? = null,

    /**商品昵称*/
    @SerializedName("shs_n")
    var shsN: String? = null,

    /**购买类型 1 pc 2h5 3小程序  4 支付宝小程序  5手机app 6pc h5 7新手机端公众号 8新手机端小程序  9手机安全中心 10安全中心app  11qq小程序*/
    @SerializedName("add_from")
    var addFrom: String? = null,

    /**租号头像*/
    @SerializedName("imgurl")
    var imgurl: String? = null,

    /**租号分类*/
    @SerializedName("categoryid")
    var categoryid: String? = null,

    /**意外保险   **保险**  是否购买了保险 0 未购买 1 已购买*/
    @SerializedName("insure_id")
    var insureId: Int = 0,

    /**段位*/
    @SerializedName("c_rank")
    var cRank: String? = null,

    /**段位允许的范围*/
    @SerializedName("qualifying_allow")
    var qualifyingAllow: String? = null,

    @SerializedName("p8")
    var p8: String? = null,

    @SerializedName("p24")
    var p24: String? = null,

    @SerializedName("p168")
    var p168: String? = null,

    @SerializedName("zh")
    var zh: String? = null,
    @SerializedName("mm")
    var mm: String? = null,

    /**账号游戏id*/
    @SerializedName("game_id")
    var gameId: String? = null,

    /**账号游戏区id*/
    @SerializedName("zone_id")
    var zoneId: String? = null,

    /**账号游戏服id*/
    @SerializedName("server_id")
    var serverId: String? = null,

    /**登录方式 0.密码登录  1.自动登录  2.所有登录方式  3二维码登录*/
    @SerializedName("shfs")
    var shfs: Int = 0,

    @SerializedName("shfsMap")
    var shfsMap: String? = null,

    @SerializedName("offline")
    var offline: String? = null,

    @SerializedName("yx")
    var yx: String? = null,

    @SerializedName("szq")
    var szq: String? = null,

    @SerializedName("hzq")
    var hzq: String? = null,

    @SerializedName("game_name")
    var gameName: String? = null,

    //游戏大区
    @SerializedName("zone_name")
    var zoneName: String? = null,

    //游戏大区
    @SerializedName("game_zone_name")
    var gameZoneName: String? = null,

    @SerializedName("server_name")
    var serverName: String? = null,

    @SerializedName("game_server_name")
    var gameServerName: String? = null,

    /**0非借款订单 1借款订单  2分期借款订单*/
    @SerializedName("sc")
    var sc: String? = null,

    @SerializedName("jkx_userdj")
    var jkxUserdj: Int = 0,

    /**优惠券抵扣余额*/
    @SerializedName("hongbao_use_money")
    var hongbaoUseMoney: Double?,

    /** 买家评价*/
    @SerializedName("buyerAppraise")
    var buyerAppraise: OrderBuyerAppraiseVO? = null,

    /** 卖家评价*/
    @SerializedName("salerAppraise")
    var salerAppraise: OrderSalerAppraiseVO? = null,

    /** 当前时间*/
    @SerializedName("curTime")
    var curTime: String? = null,

    @SerializedName("statusMap")
    var statusMap: String? = null,

    /**是否自动登录*/
    @SerializedName("auto_login")
    var autoLogin: Int = 0,

    @SerializedName("remote_qq")
    var remoteQq: String? = null,

    @SerializedName("order_game_test")
    var order_game_test: String? = null,

    //租客是否投诉商品 1为投诉
    @SerializedName("ts")
    var ts: Int = 0,

    //是否允许设置vip  2、vip租号抵扣
    @SerializedName("tslb")
    var tslb: String? = null,
    @SerializedName("vip_discount_money")
    private var vip_discount_money: String? = null,


    //守护功能1开启2关闭
    @SerializedName("is_guard")
    var isGuard: Int = 0,

    @SerializedName("use_zhima")
    var useZhima: Int = 0, //0否 1是(使用了信芝麻)

    @SerializedName("tsTypeList")
    var tsTypeList: ArrayList<OrderTsLevel1VO>? = null,

    /**0 正常showts            1 租主退押 +showts            2租主完成订单 +showts            状态码大于0 说明租主操作过，            前端不应该再主动选择任何投诉类型，            但是后端依然返回showts。这种情况下的tsTips是直接可以使用的*/
    @SerializedName("ts_tips")
    var tsTips: String? = null,

    @SerializedName("tsList")
    var tsList: ArrayList<OrderComplaintVO>? = null,

    /**kf_pingjia 不为空说明 客服已经审核投诉 kf_pingjia 为客服对订单的评价  评价等级 0不退不罚 1退押 2退押+罚款 tspls 赔率用户*/
    @SerializedName("kf_pingjia")
    var pingJiaKFBean: OrderPingJiaKFVO? = null,

    /**租借详情list*/
    @SerializedName("rent_rows")
    var zuJinDetailList: List<OrderZuJinDetailVO>? = null,

    /**惊喜红包*/
    @SerializedName("luckHongbaoNum")
    var luckHongbaoNum: Int = 0,
    /**二级口令密码*/
    @SerializedName("dnf_second_pwd")
    var dnf_second_pwd: String? = null,
    @SerializedName("im_link")
    var im_link: String? = null,

    @SerializedName("im_link_err")
    var im_link_err: String? = null,



    /**投诉id*/
    @SerializedName("complainId")
    var complainId: String? = null,

    /**租客撤销投诉 1 出现撤销投诉*/
    @SerializedName("showCancelComplain")
    var showCancelComplain: Int = 0,

    /**1 手机端0pc*/
    @SerializedName("client_flag")
    var clientFlag: Int = 0,

    @SerializedName("bao_name")
    var bao_name: List<String>? = null,

    /**续租剩余时间*/
    @SerializedName("remain_time")
    var remainTime: Long = 0L,

    /**0 没开始 1 出租方开了 试试 租方已开了 试试 3 掉货 4.其他原因结束了*/
    @SerializedName("order_start")
    var orderStart: Int = 0,

    /**订单生成时间戳*/
    @SerializedName("order_time")
    var orderTime: Long = 0L,

    /**订单需要退的押金*/
    @SerializedName("revert_money")
    var revertMoney: Double = 0.0,

    @SerializedName("rent_give_list")
    var rentGiveList: ArrayList<String>? = null,

    var has_rent_give: Int = 0,

    @SerializedName("relet_rows")
    var reletRows: List<String>?=null,

    @SerializedName("em")
    var em: Int = 0,
    /**超级号开关*/
    @SerializedName("hao_top")
    var hao_top: Int = 0,

    /**快速登录给租客弹框*/
    @SerializedName("quick_login_status")
    var quick_login_status: String? = null,

    /**沙盒登录需要弹框提示*/
    @SerializedName("sandbox_login")
    var sandbox_login: Int = 0,

    /**订单来源卡片余额*/
    @SerializedName("card_account")
    var account: Double = 0.0,

    /**订单来源卡片的来源金额*/
    @SerializedName("card_money")
    var cardMoney: Double = 0.0,

    /**是否特价*/
    var isTejia: Int = 0,

    /**免费卡免押列表*/
    var free_fun_msg: String? = null,

    /**订单归还的时候需要验证的金额*/
    var return_money: Double = 0.0,

    /**是否开启报修开关 开启则1，关闭则0*/
    var repair_switch: Int = 0,

    /**专属虎妞信息*/
    @SerializedName("helper_info")
    val helperInfo: HzHelperInfoVO? = null,

    /**本单有没有操作账号加速（影响订单状态） 0未连接 1已连接*/
    @SerializedName("helper_status")
    val helperStatus: Int? = null,

    /**订单是否加速 0 1*/
    @SerializedName("account_speed_status")
    val accountSpeedStatus: Int? = null,

    @SerializedName("quick_login_cloud")
    val quickLoginCloud: Int?,

    /**订单开始时间*/
    @SerializedName("order_start_time")
    val orderStartTime: Long?,

    /**剩余免押期*/
    @SerializedName("order_relief_time")
    val orderReliefTime: Int?,

    /**退款显示 0不显示 1显示*/
    @SerializedName("refund_show")
    val refundShow: Int?,

    /**是否有账号信息 0无 1有*/
    @SerializedName("is_account")
    val isAccount: Int?,

    /**退款结果 0不退款 1退*/
    @SerializedName("refund_result")
    val refundResult: Int?,

    /**vpn开关 0不显示 1显示*/
    @SerializedName("vpn_switch")
    val vpnSwitch: Int?,

    /**快速登录类型 1后台查看 2悬浮码盒 3只看信息只显示密码 4远程登录*/
    @SerializedName("quick_type")
    val quickType: String?,

    /**号状态 null或4审核中 2正常 5巡检中 6巡检完成 操作状态 1.屏蔽 3.下架 7.准备巡检 8.被玩家下架 9巡检不通过*/
    @SerializedName("hao_zt")
    val haoZt: String?,

    /**超时赔付*/
    @SerializedName("appeal_timeout")
    val appealTimeOut: OrderAppealTimeoutVO?,

    /**分享链接*/
    @SerializedName("share_url")
    val shareUrl: String?,

    /**常租玩家租赁*/
    @SerializedName("often_hire")
    var oftenHire: ArrayList<OftenHireOrderVO>?,

    @SerializedName("download_url")
    var gameDownLoadUrl: String? = null,

    ) : Serializable, MultiItemEntity {

    // View type read by the library's multi-item adapter. Each value returned here needs a layout
    // registered with that adapter, or the row cannot be bound.
    override val itemType: Int get() {
        // Null and an empty list are treated alike. Only an order with at least one often-hire
        // entry changes type. oftenHire is a var, so reassigning it can change the type of an item
        // already shown, and the list has to be refreshed for the row to switch layout.
        return if (oftenHire.isNullOrEmpty()) {
            // Type 0 is the plain order row, used by default whenever the response carries no
            // often_hire entries.
            0
        } else {
            // Type 1 marks an order that carries often-hire entries, for example an often_hire
            // array with two rows.
            1
        }
    }
}
