package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 账号介绍发送数据
 */
data class RenterDetailVO(

    /**
     * 	申诉id
     */
    @SerializedName("id")
    val id: String,
    /**
     * 	有效期
     */
    @SerializedName("yxqu")
    var yxqu: String? = null,
    /**
     * 枚举名 （高端号，微信，QQ）
     */
    @SerializedName("pn")
    val pn: String,
    /**
     * * 要求
     */
    @SerializedName("yaoqiu")
    var yaoqiu: String? = null,
    /**
     * 	价格
     */
    @SerializedName("pmoney")
    val pmoney: Double = 0.0,
    /**
     * 五小时价格
     */
    @SerializedName("p5")
    var p5: Float = 0f,
    /**
     * 8 小时价格
     */
    @SerializedName("p8")
    var p8: Float = 0f,
    /**
     * 十小时价格
     */
    @SerializedName("p10")
    var p10: Float = 0f,
    /**
     * 24 小时价格
     */
    @SerializedName("p24")
    var p24: Float = 0f,
    /**
     * 168 小时价格
     */
    @SerializedName("p168")
    var p168: Float = 0f,
    /**
     * 720 小时价格
     */
    @SerializedName("p720")
    var p720: Float = 0f,
    /**
     * 	 保证金
     */
    @SerializedName("bzmoney")
    var bzmoney: Double = 0.0,
    /**
     *  账号持有周期
     */
    @SerializedName("szq")
    var szq: Int? = null,
    /**
     * 	账号回租周期
     */
    @SerializedName("hzq")
    var hzq: Int? = null,
    /**
     * 下限
     */
    @SerializedName("bespeak_min")
    var bespeak_min: String? = null,
    /**
     * 上限
     */
    @SerializedName("bespeak_max")
    var bespeak_max: String? = null,
    /**
     * 	单位
     */
    @SerializedName("dw")
    var dw: String? = null,
    /**
     * 	加速码
     */
    @SerializedName("jsm")
    var jsm: String? = null,
    /**
     * 	游戏
     */
    @SerializedName("youxi")
    var youxi: String? = null,
    /**
     * 	状态
     */
    @SerializedName("zt")
    var zt: Int = 0,
    /**
     * 	余下小时数
     */
    @SerializedName("yx")
    var yx: String? = null,
    /**
     * 	平台
     */
    @SerializedName("pf")
    var pf: String? = null,
    /**
     * 	单位枚举
     */
    @SerializedName("dwk")
    var dwk: String? = null,
    /**
     *  	oms1  当oms1=1时那么所有的维修默认为'维修中' 当oms1=0时正常使用新的状态判断条件
     */
    @SerializedName("oms1")
    var oms1: String? = null,
    @SerializedName("oms2")
    var oms2: String? = null,
    @SerializedName("em")
    var em: Float = 0f,
    /**
     * 	0、表示没有门槛；大于0表示信用分门槛，小于0表示芝麻分门槛
     */
    @SerializedName("rent_baseline")
    var rentBaseline: Int = 0,
    /**
     * 	账号撤回日
     */
    @SerializedName("revoke")
    var revoke: String? = null,
    /**
     * 	 allow:0表示有资质租0;1:表示用信用分必须得>=rent_baseline;2: 表示用编号,在predetermined_id表中查找certificationId为c_id,且certInvalidTime>当前时间的存在

     */
    @SerializedName("qualifying_allow")
    var qualifyingAllow: Int = 0,
    /**
     * 	gid 通道id
     */
    @SerializedName("gid")
    val gid: String,
    /**
     * 	信用分
     */
    @SerializedName("c_rank")
    var cRank: Int? = null,
    /**
     * 	bespeak_allow:0不允许设置时间租，1允许
     */
    @SerializedName("bespeak_allow")
    var bespeak_allow: Int = 0,
    /**
     * 	多余的安全风险码
     */
    @SerializedName("sc")
    var sc: String? = null,
    /**
     * 	如果这个值存在那么就是信用号
     */
    @SerializedName("insure_id")
    var insureId: Int = 0,
    @SerializedName("imgurl")
    var imgurl2: String? = null,
    /**
     * 	游戏状态 判断用这个字段为准
     */
    @SerializedName("game_status")
    var gameStatus: String? = null,
    /**
     *  interact_switch int 鱼塘游戏敲击的量
     */
    @SerializedName("game_xdzt")
    var gameXdzt: Int = 0,
    /**
     * 	收货方式
     */
    @SerializedName("shfs")
    var shfs: String? = null,
    /**
     * 	收货方式
     */
    @SerializedName("shfsMap")
    var shfsMap: String? = null,
    /**
     * 	游戏对应ID
     */
    @SerializedName("categoryid")
    var categoryid: Int = 0,
    /**
     * 	游戏名字
     */
    @SerializedName("game_name")
    var gameName: String? = null,
    /**
     * 	区
     */
    @SerializedName("game_zone_name")
    var gameZoneName: String? = null,
    /**
     * 	服
     */
    @SerializedName("game_server_name")
    var gameServerName: String? = null,
    /**
     * 	活跃度
     */
    @SerializedName("jkx_userdj")
    var jkxUserdj: Int = 0,
    /**
     * 	手机
     */
    @SerializedName("jkx_mhs")
    var jkxMhs: String? = null,
    /**
     *    排位 1-10
     */
    @SerializedName("rank_top")
    var rankTop: String? = null,
    /**
     *    是否离线 0离线 1在线
     */
    @SerializedName("offline")
    var offline: Int = 0,
    /**
     *    置顶上首页
     */
    @SerializedName("hao_top")
    var haoTop: Int = 0,
    @SerializedName("hao_top_id")
    var haoTopId: String? = null,
    /**
     *    0 是安全 否则就是风险号
     */
    @SerializedName("login_mode")
    var loginMode: String? = null,
    /**
     *    存在就代表信用分账号
     */
    @SerializedName("gsid")
    val gsid: Int = 0,
    @SerializedName("pid")
    val pid: Int = 0,
    /**
     * 	租的下限
     */
    @SerializedName("bespeakLatest")
    var bespeakLatest: String? = null,
    /**
     *    租的上限
     */
    @SerializedName("bespeakMax")
    var bespeakMax: String? = null,
    /**
     *     夜间开始时间
     */
    @SerializedName("rentNightStart")
    var rentNightStart: Int = 0,
    /**
     *     夜间可租小时
     */
    @SerializedName("rentNightHours")
    var rentNightHours: Int = 0,
    /**
     * 	跨天开始时间
     */
    @SerializedName("rentMorningStart")
    var rentMorningStart: Int = 0,
    /**
     *     跨天可租时间
     */
    @SerializedName("rentMorningStartAllow")
    var rentMorningStartAllow: Int = 0,
    /**
     *    可以租小时数
     */
    @SerializedName("rentMorningHours")
    var rentMorningHours: Int = 0,
    /**
     * 店铺等级
     */
    @SerializedName("sale_level")
    var saleLevel: String? = null,
    /**
     *     是否黑名单 0 非 1 是
     */
    @SerializedName("black")
    var black: Int = 0,
    /**
     * 	历史租C值判断
     * =0本次必须认证，=1历史租满三C后不需要在次认证
     */
    @SerializedName("buyer_rent_c")
    var buyerRentC: Int = 0,
    /**
     * 	是否可租
     * =false只能买
     */
    @SerializedName("bespeakAllow")
    var bespeakAllow: Int = 0,
    @SerializedName("haoZtMap")
    var haoZtMap: String? = null,
    /**
     * 	房间关联id
     */
    @SerializedName("actDetailView")
    var actDetailView: String? = null,
    /**
     * 	是否收藏
     */
    @SerializedName("isCollect")
    var isCollect: Int = 0,
    @SerializedName("share_url")
    var shareUrl: String? = null,
    @SerializedName("dingdanLeftTime")
    var dingdanLeftTime: String? = null,
    /**
     *	不为空就显示图片
     */
    @SerializedName("accountImgArr")
    var accountImgArr: List<String>? = null,
    /**
     * 	搜索标记
     */
    @SerializedName("markCount")
    var markCount: String? = null,
    /**
     * 	不租时段
     */
    @SerializedName("notInRentTime")
    var notInRentTime: Int = 0,
    /**
     * string	账号是否购买信用保证金：1-是，0-否
     */
    @SerializedName("is_buy_insure")
    var is_buy_insure: String? = null,
    /**
     * string	保证金状态：1-正常，2-申请理赔中，3-等待理赔，4-无法理赔，5-理赔拒绝，6-理赔成功
     */
    @SerializedName("insure_status")
    var insure_status: String? = null,
    /**
     * string	保证金到期时间
     */
    @SerializedName("insure_end_time")
    var insure_end_time: String? = null,
    /**
     * int	芝麻准入开关：0-关闭准入，1-开启准入
     */
    @SerializedName("zhima_switch")
    var zhima_switch: Int = 0,
    /**
     * 	离线
     */
    @SerializedName("userOffline")
    var userOffline: Int = 0,
    //discount_type:0没有权益，1游戏礼券,2平台优惠券,
    @SerializedName("discount_type")
    var discount_type: Int = 0,
    @SerializedName("user_vip_level")
    var user_vip_level: Int = 0,
    @SerializedName("discount_value")
    var discount_value: String? = null,
    @SerializedName("coupon_price")
    var couponPrice: Double?,
    /**
     * 	锁号状态，0：出售未锁号，1：锁号，2:正常，3:解锁，4:撤回
     */
    @SerializedName("ts_deal_type")
    var ts_deal_type: Int = 0,
    @SerializedName("priceMap")
    var priceMap: List<RenderPriceMapVO>? = null,
    /**
     * 百万赔付：1-是，0-否
     */
    @SerializedName("million_tag")
    private var million_tag: Int = 0,
    @SerializedName("helpActStatus")
    private var helpActStatus: Int = 0,
    /**
     * 快捷下单的号是否开启一键启动功能：1-是，0-否
     */
    @SerializedName("auto_switch")
    var auto_switch: Int = 0,
    @SerializedName("playShare")
    var playShare: Int = 0,
    /**
     * string	快捷登录功能全局开关：0-关闭，1-开启
     */
    @SerializedName("quick_login_switch")
    var quick_login_switch: String? = null,
    /**
     * string	快捷登录功能用户开关：0-关闭，1-开启
     */
    @SerializedName("quick_login_switch_by_user")
    var quick_login_switch_by_user: String? = null,
    @SerializedName("playShareUrl")
    var playShareUrl: String? = null,
    @SerializedName("playUserStatus")
    var playUserStatus: Int = 0,
    @SerializedName("game_server_name_new")
    var game_server_name_new: String? = null,
    @SerializedName("haoRentGiveList")
    var haoRentGiveList: java.util.ArrayList<RentGiveVO>? = null,
    @SerializedName("questionImg")
    var questionImg: String? = null,
    @SerializedName("app_game_banner")
    var app_game_banner: String? = null,
    @SerializedName("isRefuse")
    var isRefuse: Int = 0,
    /**
     * string	快捷登录产品版本：0-普通单，1-自研版本，2-硬件盒子
     */
    @SerializedName("quick_login_status")
    var quick_login_status: String? = null,

    /**
     * 游戏卡号
     */
    @SerializedName("card_account")
    var cardAccount: String? = null,

    /**
     * 是否点过领卡抽奖
     */
    @SerializedName("card_switch")
    var cardSwitch: Int = 0,

    /**
     * 卡密领取状态
     */
    @SerializedName("card_status")
    var cardStatus: Int = 0,

    /**
     * 卡密ID
     */
    @SerializedName("card_id")
    var cardId: String? = null,
    @SerializedName("tips")
    var tips: String? = null,
    /**
     * 帐号
     */
    @SerializedName("zh")
    var zh: String? = null,
    /**
     * 密码
     */
    @SerializedName("mm")
    var mm: String? = null,
    /**
     * 折扣价格
     */
    @SerializedName("discountMoney")
    var discountMoney: Float = 0f,

    var originalPrice: String? = null,
    /**
     * 快捷登层中的游戏图标
     */
    @SerializedName("game_img")
    var quickImageUrl: String? = null,
    /**
     * 快捷登录中当前订单支持的补偿类型，如是否支持闪充等
     */
    @SerializedName("shop_order_hb")
    var shop_order_hb: String? = null,
    /**
     * 快捷登录中当前号的剩余时间
     */
    @SerializedName("dingdanLeftTime2")
    var dingdanLeftTime2: String? = null,
    /**
     * 现货号的补偿红包等,多个展示
     */
    @SerializedName("shop_hb")
    var shopHbList: ArrayList<RenderShopHbVO>? = null,
    @SerializedName("markInfoNew")
    var appraiseList: ArrayList<AppraiseVO>? = null,
    /**
     * 卖点标签列表，上架时系统会默认加入一个“免费还钱”给卖点标签
     */
    @SerializedName("markTag")
    var markTagList: ArrayList<MarkTagVO>? = null,
    /**
     * 折扣信息
     */
    @SerializedName("marking")
    val channelDiscount: IndexChannelDiscountVO?,
    /**
     * 是否开启急速下单（1：是；0：不是）
     */
    var is_quick_login: Int = 0,
    /**
     * 是否开启旋风加速抵扣 0未开启，1开启
     */
    @SerializedName("speed_flag")
    val speedFlag: Int?,
    /**
     * 是否维护抵扣0未开启，1开启
     */
    @SerializedName("quick_maintain_flag")
    var quickMainTainFlag: Int? = null,
    /**
     * 是否优惠券之类的
     */
    @SerializedName("free_play")
    var freePlayVO: FreePlayVO? = null,
    /**
     * 赠送的时长
     */
    @SerializedName("free_ticket_hour")
    val freeTicketHour: Int? = null,
    /**
     * 是否开通撤单红包功能，1开通，0未开通
     */
    @SerializedName("act_return_hb")
    var actReturnHb: ActReturnHbVO? = null,
    /**
     * 账号子标签列表
     */
    @SerializedName("account_tag")
    val accountTag: String?,
    /**
     * 换租好号需要的id
     */
    @SerializedName("ss_hz_userid")
    val hzUserid: String?,
    /**
     * 是否支持五黑二货一单天三单独，1是，0否
     */
    @SerializedName("is_auth_eq")
    val isAuthEq: Int?,
    /**
     * 结算标签
     */
    @SerializedName("ul_label")
    var ulLabel: String? = null,
    /**
     * 瞬间设备宝子号信息
     */
    @SerializedName("quick_hao_detail")
    val quickHaoDetail: RentQuickHaoVO?,
    /**
     * 是否显示回归用户券
     */
    @SerializedName("is_regression")
    val isRegression: Boolean?

) : Serializable
