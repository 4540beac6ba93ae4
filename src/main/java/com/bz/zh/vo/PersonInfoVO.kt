/*
 * Holds one user's profile and account settings as a single immutable-by-default record, filled in
 * from JSON by Gson. Most properties take their JSON key straight from the property name, so names
 * such as jkx_userid or user_id_age must match the server's keys exactly. The only exceptions are
 * the properties marked with @SerializedName, where the JSON key differs from the Kotlin name, for
 * example xyScore feeding creditScore. Implementing Serializable lets the whole object be written
 * with Java serialization. That only succeeds if every nested value that is present, such as
 * ImBean, RentInfoEntity or the WebMsgEntity lists, is itself serializable.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Being a data class, equals, hashCode, toString and copy cover every constructor property,
 * including the var ones such as im, close and pay_line, which callers may change after parsing.
 * user_id_age, bindPhoneTip and bindPhoneSendHb have no default values, so Kotlin generates no
 * no-argument constructor and any direct construction must pass them. Without that constructor,
 * Gson normally creates the instance without running the Kotlin constructor. A key missing from
 * the JSON then leaves the JVM default, 0 or null, instead of the declared default. For example,
 * rent_verify ends up as 0 rather than 1.
 */
data class PersonInfoVO(
        var im: ImBean? = null,
        var numCount: NumCountBean? = null,
        var antiIndulge: AntiIndulge? = null,//未成年防沉迷拦截信息
        var modify_authname: Int = 0,//开关，0关,1开
        val id: String? = null,
        val jkx_userid: String? = null,
        val jkx_userpassword: String? = null,
        val jkx_uimer: String? = null,
        val pid: String? = null,
        val user_id_age: Int,//用户id小于此值的用户是老用户
        val jkx_username: String? = null,
        val jkx_userqq: String? = null,
        val taobao: String? = null,
        val jkx_userphone: String? = null,
        val jkx_userjymm: String? = null,
        val jkx_usermoney: String? = null,
        val jkx_userstatus: Int? = null,
        val user_order_status: Int? = null,//是否是接单状态。0：不接单，1：接单
        val jkx_userip: String? = null,
        val jkx_usercard: String? = null,
        val jkx_userdj: Int = 0,
        val jkx_usersj: String? = null,
        val jkx_userdjmoney: String? = null,
        val jkx_userjymoney: String? = null,
        @SerializedName("wx_openid")
        val wxOpenid: String? = null,
        @SerializedName("xyScore")
        val creditScore: Int? = null,
        /**
         * 是否是分销员
         */
        @SerializedName("is_fx")
        val isFx: Int? = null,
        val jkx_userxj: String? = null,
        val jkx_kttimer: String? = null,
        val jkx_sessiontimer: String? = null,
        val jkx_sessionkey: String? = null,
        val jkx_userlasttimer: String? = null,
        val jkx_dismoney: String? = null,
        val jkx_hardware: String? = null,
        val jkx_hdtatus: String? = null,
        val jkx_tbsessionkey: String? = null,
        val jkx_tbsessionkeytimer: String? = null,
        val jkx_tblx: String? = null,
        val jkx_fds: String? = null,
        val jkx_cfd: String? = null,
        val jkx_jks: String? = null,
        val jkx_cjk: String? = null,
        val jkx_rz: String? = null,
        val jkx_userqm: String? = null,
        val jkx_hp: String? = null,
        val jkx_my: String? = null,
        val jkx_yb: String? = null,
        val jkx_hc: String? = null,
        val jkx_jxz: String? = null,
        val jkx_mail: String? = null,
        val jkx_usernc: String? = null,
        val jkx_mbyz: String? = null,
        val jkx_snum: String? = null,
        val jkx_xypj: String? = null,
        val jkx_ghzj: String? = null,
        val jkx_wt: String? = null,
        val jkx_da: String? = null,
        val jkx_zhs: String? = null,
        val jkx_bzmoney: String? = null,
        val jkx_lb: String? = null,
        val jkx_sk: String? = null,
        val jkx_sbs: String? = null,
        val jkx_sbf: String? = null,
        val jkx_ll: String? = null,
        val jkx_lstjm: String? = null,
        val jkx_lsczm: String? = null,
        val jkx_mhs: String? = null,
        val jkx_rname: String? = null,
        val jkx_prz: String? = null,
        val jkx_dingdanzt: String? = null,
        val jkx_trj: String? = null,
        val tjmoney: String? = null,
        val jkx_bz: String? = null,
        val jkx_1timer: String? = null,
        val jkx_1sc: String? = null,
        val jkx_zg: String? = null,
        val openid: String? = null,
        val unionid: String? = null,
        val accesstoken: String? = null,
        val jkx_path: String? = null,
        val jkx_money: Float = 0f,
        val accountShelf: String? = null,//	账号信息：已弃用，显示为-1代表查询失败
        val ey: String? = null,
        val phoneArea: String? = null,
        val smsAmt: String? = null,//接码余额
        val recharge: String? = null,
        val cancel: String? = null,
        val block: String? = null,
        val alipayUserid: String? = null,
        val alipayNum: String? = null,
        val pwdErrNum: String? = null,
        val nextLoginTime: String? = null,
        val jkx_smszt: String? = null,
        val closetimer: String? = null,
        val jkx_idcardImg: String? = null,
        val jkx_idcardHandImg: String? = null,
        val jkx_authname: String? = null,
        val jkx_authnameTime: String? = null,
        val jkx_authnameMark: String? = null,
        val saleAudit: String? = null,
        val saleSigned: String? = null,
        val saleSignedMoney: String? = null,
        val saleSignedTime: String? = null,
        val saleNum: String? = null,
        val buyNum: String? = null,
        val rent_verify: Int = 1,// 租号是否需要实名 1=未实名 需要实名 0=不需要
        val rentSms: Int = 0,// 开启/关闭租号短信通知  0=关闭 2=开启
        val complaintSms: Int = 0,// 开启/关闭申诉短信通知  0=关闭 2=开启
        val forsaleSms: Int = 0,
        val isOnRent: String? = null,//	是否开启租号销售： 1开启，0关闭
        val isOnMoney: String? = null,//	是否参与收益计算 ：1是 0否
        val hidePass: Int = 0,//是否屏蔽默认密码提示 0否  1是
        val tsAlarmMusic: String? = null,//	接码短信提醒铃声 1:铃声1
        val tsDealAuth: String? = null,//	接码交易弹授权 0：否 1：是
        val rentCancelPercent: String? = null,//	租号取消订单扣服务费比例：20%，null为关闭该功能
        val zcjsDingdanNum: String? = null,//	自动上架设置：自动上架最少订单数， null为关闭
        val safelevel: Int = 0,
        val jkx_cue: String? = null,//是否是印度用户
        val jkx_cuezt: String? = null,//是否启用该功能
        val jkx_lx: String? = null,//登录类型
        val head_img: String? = null,//头像链接
        val weixinOpenid: String? = null,//微信绑定的openid
        val weixints: String? = null,//微信通知接口
        val weixinxz: String? = null,//微信注册链接
        val weixinzl: String? = null,//微信租号链接
        val weixinxj: String? = null,//微信新建链接
        val sex: String? = null,//用户性别
        val birthday: String? = null,//用户生日
        val saleLevel: String? = null,//出售等级
        val buyLevel: String? = null,//购买等级
        val rentInfo: RentInfoEntity? = null,
        val killInfo: String? = null,//包月套餐信息
        val zuhaoCount: ZuhaoCountEntity? = null,
        val defaultPassword: String? = null,//默认密码
        val cardStatus: Int = 0,//1已认证，0认证中，-1未认证，-2认证失败
        val canSay: Int = 0,//是否可以发布留言：如果被禁言canSay为0
        val zhimaIsPass: Int = 0,
        val zhimaScore: Int = 0,
        val zhimaIsAuth: Int = 0,
        val banSay: String? = null,//被禁言时间
        val canSayMsg: String? = null,
        val vipExpireDay: String? = null,//vip过期日期，大于180，即为终身vip
        val review_msg: String? = null,
        val praise_msg: String? = null,
        val is_receive_pm: String? = null,
        val subscribe_msg: String? = null,
        val friend_msg: String? = null,
        val readNum: Int = 0,
        var close: Int = 0,
        val webMsg: List<WebMsgEntity>? = null,
        val smsMsg: List<SmsMsgEntity>? = null,
        val wxMsg: List<WxMsgEntity>? = null,
        val withdrawalNum: String? = null,
        val shanghuUrl: String? = null,
        val shRemainDays: String? = null,//商户到期时间
        var buyLevelMath: String? = null,
        var saleLevelMath: String? = null,
        var pay_line: Double = 0.0,//用户利润线
        var antiIndulgeYoungShow: Int = 0,//防沉迷用户 0：成年人 1：未成年人
        var need_rname_face: Int = 0,//=1,上传实名认证人脸,
        var need_face_verify: String? = null,//=1, 进行行为人脸
        var user_center_face_token: String? = null,//返回人脸token
        val ss_jkx_usermoney: String? = null,//苏商云商余额
        val ss_jkx_userdjmoney:String? = null,//苏商云商冻结金额
        val ss_jkx_username: String? = null,//苏商云商姓名
        val ss_jkx_usercard: String? = null,//苏商云商身份证号
        val ss_jkx_userid: String? = null,//苏商云商ID
        val ss_jkx_userphone: String? = null,//苏商云商手机号
        val ss_jkx_userqq: String? = null,//苏商云商QQ
        @SerializedName("bind_phone_tips")
        val bindPhoneTip: Int?,//1关闭2开启-->开启弹窗提醒
        @SerializedName("bind_phone_send_hb")
        val bindPhoneSendHb: Int?//是否领取红包 0=不领取，1=领取
) : Serializable
