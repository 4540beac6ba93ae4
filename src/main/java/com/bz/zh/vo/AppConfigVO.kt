package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 应用相关的配置类
 */
data class AppConfigVO(

        // 极光登录开关
        val jpush_login_switch: Int,
        // 认证提示文案
        val auth_tips: String,
        // 认证引导页图片
        val auth_tips_image: String,
        // 大额支付开关
        val pay_large_switch: Double = 0.0,
        // 随机红包配置
        @SerializedName("rand_hb")
        val rand_hb: RandHbVO? = null,
    // 召回用户基础配置
        val recall_info: RecallInfoVO? = null,
        // 交易记录拉取频率
        val payment_record_seconds: Int = 0,
        // 人脸识别配置信息
        @SerializedName("face_channel")
        val faceChannel: FaceChannelVO?,
        // 下单活动红包配置
        @SerializedName("act_order_hb")
        val orderActHb: OrderActHbVO?,
        // 派单留存数量
        @SerializedName("dp_retain_num")
        val dpRetainNum: Int?,
        // 腾讯人机验证开关
        @SerializedName("captcha_switch")
        val tencentCaptchaSwitch: Int?,
        // 充值隐藏开关
        @SerializedName("recharge_hide_switch")
        val rechargeSwitch: Int?,
        // 登陆页面 第三方登陆的显示开关
        @SerializedName("third_part_login")
        val thirdPartLogin: ThirdPartLoginVO?,
        // 是否改成灰色
        @SerializedName("is_ui_grey")
        val isUIGray: Int?,

        ) : Serializable
