package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

//检测是是否能充值 返回数据模型
data class RechargeCheckVO(
    @SerializedName("alipayType")
    var alipayType : Int?,
    @SerializedName("HuabeiType")
    var huabeiType : Int?,
    @SerializedName("wxpayType")
    var wxpayType : Int?,
    @SerializedName("alipay_text")
    var alipayText : String?,
    @SerializedName("wxpay_text")
    var wxPayText : String?,
    @SerializedName("huabei_text")
    var huabeiText : String?,
    @SerializedName("alipay_remind_text")
    val aliPayRemindText : String?,
    @SerializedName("wxpay_remind_text")
    val wxPayRemindText : String?,
    @SerializedName("huabei_remind_text")
    val huaBeiRemindText : String?,
    @SerializedName("wxpay_scene")
    var wxpay_scene : Int?,
    @SerializedName("wxpay_config")
    var wxpay_config : WxMiniPayConfigVO?,
    @SerializedName("min_money")
    var min_money : Double?,
    @SerializedName("ali_user_active_type")
    val aliUserActiveType : Int?,
    var antiIndulge: RechargeAntiIndulgeVO?,
    @SerializedName("ali_marketing")
    val aliMarketFlag: Int?,
    //是否需要进行人脸识别
    var need_face_verify: String?
) : Serializable {
}
