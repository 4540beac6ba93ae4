/*
 * Holds the details returned once an order succeeds: the rental period, payment channel modes and
 * texts, deposit-free limits, and appeal settings. Gson fills it from JSON. It matches each
 * annotated property to its @SerializedName key, and each unannotated one (is_first, free_type,
 * id, pn, pmoney, data and the like) to the property's own name. The nested config, limit and
 * notice objects are parsed the same way, and Serializable lets the object go through Java
 * serialization.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson does not enforce the non-null properties gid, categoryid, appealSceneId, rentHours, hid,
 * pmoney and appealStatus. Gson builds the object without running the Kotlin constructor. So when
 * one of these keys is absent or null, its string can still be null at runtime and its number
 * stays 0; for example, a response missing hid yields hid == 0. Properties declared var can be
 * changed after parsing, while val ones keep their parsed values. equals, hashCode and copy cover
 * every property listed here.
 */
data class OrderSuccessVO(
    @SerializedName("orderId")
    val orderId: String?,
    @SerializedName("stimer")
    var stimer: String?,
    @SerializedName("etimer")
    var etimer: String?,
    @SerializedName("rentHours")
    var rentHours: Int,
    @SerializedName("shfs")
    var shfs: Int,
    @SerializedName("gid")
    val gid: String,
    @SerializedName("categoryid")
    var categoryid: String,
    @SerializedName("auto_login")
    var autoLogin: Int?,
    @SerializedName("unlockCode")
    var unlockCode: String?,
    @SerializedName("zh")
    var zh: String?,
    @SerializedName("mm")
    var mm: String?,
    @SerializedName("remote_qq")
    var remote_qq: String?,
    @SerializedName("jsm")
    var jsm: String?,
    @SerializedName("type_change")
    var typeChange: String?, // 设备类型切换
    //申请成为撑腰 是否需要
    @SerializedName("is_guard")
    var isGuard: Int?,
    @SerializedName("is_new")
    var isNew: Int?,
    @SerializedName("hid")
    val hid: Int,
    @SerializedName("rent_way")
    var rent_way: Int?,
    //设备使用方法
    @SerializedName("tips")
    var tips: String?,
    @SerializedName("pay_line")
    var pay_line: Double?,
    @SerializedName("allowRefund")
    var allowRefund: Int?,
    var is_first: Int?,
    //免押类型
    var free_type: Int?,
    var id: String?,
    var pn: String?,
    var img_url: String?,
    var game_name: String?,
    var zone_name: String?,
    var server_name: String?,
    val pmoney: Double,
    @SerializedName("isCollect")
    var isCollect: Int?,
    @SerializedName("yx")
    var yx: String?,
    //支付宝 用户访问模式
    var alipayType: Int?,
    //花呗 用户访问模式
    @SerializedName("HuabeiType")
    var huabeiType: Int?,
    //微信 用户访问模式
    var wxpayType: Int?,
    var min_money: Double?, // 免押金最低消费额度
    var need_pay_money: String?, // 用户需要支付的金额
    var add_message: String?, // 开始支付提示
    var pay_source: String?,
    @SerializedName("wxpay_scene")
    var wxpay_scene: Int?, // 调起方式标识

    // 微信小程序配置
    @SerializedName("wxpay_config")
    var wxpay_config: WxMiniPayConfigVO?,

    // 对应微信支付宝和花呗的付款文案
    @SerializedName("alipay_text")
    var alipayText: String?,
    @SerializedName("alipay_remind_text")
    val aliPayRemindText: String?,
    @SerializedName("wxpay_text")
    var wxPayText: String?,
    @SerializedName("wxpay_remind_text")
    val wxPayRemindText: String?,
    @SerializedName("huabei_text")
    var huabeiText: String?,
    @SerializedName("huabei_remind_text")
    val huaBeiRemindText: String?,

    // 支付宝次数限制逻辑
    var data: OrderLimitVO?,

    // 阿里风控模式
    @SerializedName("ali_user_active_type")
    val aliUserActiveType: Int?,
    // 账号准备时间
    @SerializedName("hao_ready_wait_ms")
    val accountReadyWaitTime: Int?,
    // 信用购进入营销模式的时间间隔
    @SerializedName("helper_pre_wait_ms")
    val helperPreWaitTime: Int?,
    @SerializedName("ali_marketing")
    val aliMarketFlag: Int?, // 是否进入营销模式
    @SerializedName("order_no")
    val orderNo: String?,
    @SerializedName("pay_method")
    val payMethod: Int?,
    @SerializedName("prepare_id")
    val prepareId: String?,
    @SerializedName("dead_line")
    val deadLine: Int?,
    @SerializedName("account")
    val payAccount: Int?,
    @SerializedName("act_other_notice") //0元额度信息
    val zeroPayLimitData: ActOtherNotice?,
    @SerializedName("switch") // 申诉功能总开关
    val appealSwitch: Int?,
    @SerializedName("scene_id") // 申诉的场景ID
    val appealSceneId: String,
    @SerializedName("appeal") // 展示申诉按钮的status值
    val appealStatus: Int,
) :
    Serializable {
}
