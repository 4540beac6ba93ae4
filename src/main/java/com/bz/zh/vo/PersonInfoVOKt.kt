/*
 * Saves a fetched PersonInfoVO into userCache, writes a summary log line, and reports the user to
 * AnalyticsTracker. savePersonInfo does three steps in order. First it writes profile, balance,
 * payment, verification and anti-indulge fields into userCache under fixed keys, turning many
 * numeric codes into booleans by comparison. Then it logs a line that mixes these fields with
 * values read back from appCache and userCache. Last it calls login with the id and sends a
 * property map through updateUser. The logged user_id is read from userCache, and this function
 * never writes that key itself.
 */
package com.bz.zh.vo

import android.text.TextUtils
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.appCache
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.integerOrDefault
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.stringOrEmpty
import com.bz.zh.extension.userCache
import com.orhanobut.logger.Logger

/**
 * Extension on PersonInfoVO that needs no arguments and returns nothing; its whole effect is cache
 * writes, a log call and analytics calls.
 */
fun PersonInfoVO.savePersonInfo() {
    // 个人信息
    userCache.run {
        // Each call writes every key below into userCache, whatever the field values are, so the
        // cache mirrors the latest PersonInfoVO.
        put("user_photo_img", stringOrEmpty(this@savePersonInfo.jkx_ll))
        put("user_alias", stringOrEmpty(this@savePersonInfo.jkx_username))
        put("user_sex", stringOrEmpty(this@savePersonInfo.sex))
        put("user_birthday", stringOrEmpty(this@savePersonInfo.birthday))
        put("user_phone", stringOrEmpty(this@savePersonInfo.jkx_userphone))
        put("user_real_name", stringOrEmpty(this@savePersonInfo.jkx_rname))
        put("user_card_id", stringOrEmpty(this@savePersonInfo.jkx_usercard))
        // user_verify holds no separate flag: it is true exactly when the normalized card string
        // is non-empty.
        put(
            "user_verify",
            stringOrEmpty(this@savePersonInfo.jkx_usercard).isNotEmpty()
        )
        put("user_money", stringOrEmpty(this@savePersonInfo.jkx_usermoney))
        put("user_money_ss", stringOrEmpty(this@savePersonInfo.ss_jkx_usermoney))
        // Only the presence of jkx_userjymm is cached, as a boolean; a null or empty value stores
        // false.
        put(
            "user_has_pay_password",
            !this@savePersonInfo.jkx_userjymm.isNullOrEmpty()
        )
        // Inverted code: only rent_verify == 0 stores true, so for example 1 stores false.
        put("user_has_quick_pay", this@savePersonInfo.rent_verify == 0)
        // pay_line is stored as it is, while the log line below passes it through doubleOrDefault.
        put("user_quick_pay_red_line", this@savePersonInfo.pay_line)
        // Only close == 1 marks the user closed; 0 or 2 store false.
        put("user_closed", this@savePersonInfo.close == 1)
        // The safe call hands null to integerOrDefault when antiIndulge itself is null.
        put(
            "user_verify_status",
            integerOrDefault(this@savePersonInfo.antiIndulge?.status)
        )
        put(
            "anti_indulge_young_show",
            this@savePersonInfo.antiIndulgeYoungShow
        )
        put("user_alipay_account", stringOrEmpty(this@savePersonInfo.alipayNum))
        put(
            "user_rp_num",
            integerOrDefault(this@savePersonInfo.numCount?.hbNum)
        )

        put(
            "need_rname_face",
            integerOrDefault(this@savePersonInfo.need_rname_face)
        )
        put(
            "need_face_verify",
            stringOrEmpty(this@savePersonInfo.need_face_verify)
        )
        put(
            "user_center_face_token",
            stringOrEmpty(this@savePersonInfo.user_center_face_token)
        )

        put(
            "abnormal_zt",
            integerOrDefault(this@savePersonInfo.antiIndulge?.abnormal_zt)
        )

        put(
            "user_state",
            integerOrDefault(this@savePersonInfo.jkx_userstatus)
        )

        put(
            "user_order_state",
            integerOrDefault(this@savePersonInfo.user_order_status)
        )

        // 绑定手机号提示弹窗
        put(
            "user_bind_phone_tips",
            intOrDefault(this@savePersonInfo.bindPhoneTip, -1) == 2
        )
        // With -1 passed as the default to intOrDefault, only an exact 1 stores true; 0 or 2 store
        // false. The tip flag above works the same way but needs exactly 2.
        put(
            "user_bind_phone_give_rp",
            intOrDefault(this@savePersonInfo.bindPhoneSendHb, -1) == 1
        )
    }

    // 记录LOG日志
    Logger.i(
        "支付密码:${this@savePersonInfo.jkx_userjymm.toString() != "null" && !TextUtils.isEmpty(
            this@savePersonInfo.jkx_userjymm.toString()
        )}" +
                "、快速支付:${this@savePersonInfo.rent_verify}" +
                "、免密红线:${doubleOrDefault(this@savePersonInfo.pay_line)}" +
                "、实名认证弹框提示状态:${integerOrDefault(this@savePersonInfo.antiIndulge?.status)}" +
                "、实名认证身份证号:${stringOrEmpty(this@savePersonInfo.jkx_usercard).isNotEmpty()}" +
                "、手机号：${stringOrEmpty(this@savePersonInfo.jkx_userphone).isNotEmpty()}" +
                "、昵称：${this@savePersonInfo.jkx_username}" +
                "、性别：${this@savePersonInfo.sex}" +
                "、生日：${this@savePersonInfo.birthday}" +
                "、头像:${this@savePersonInfo.jkx_ll}" +
                "、防沉迷状态：${integerOrDefault(this@savePersonInfo.antiIndulge?.status)}" +
                "、防沉迷信息：${stringOrEmpty(this@savePersonInfo.antiIndulge?.message)}" +
                "、青少年模式状态：${this@savePersonInfo.antiIndulgeYoungShow}" +
                "、年龄：${this@savePersonInfo.user_id_age}、" +
                "是否成年：${this@savePersonInfo.user_id_age > 17}" +
                "、一键登录开关:${appCache.getValue("user_one_click_switch", false)}" +
                "、用户ID：${userCache.getValue("user_id", "")}" +
                "、绑定支付宝账号：${stringOrEmpty(this@savePersonInfo.alipayNum).isNotEmpty()}" +
                "、用户绑定手机号提示：${intOrDefault(this@savePersonInfo.bindPhoneTip, -1) == 2}" +
                "、用户绑定手机号送红包：${intOrDefault(this@savePersonInfo.bindPhoneSendHb, -1) == 1}"
    )

    // 统计用户登录与用户属性
    val analyticsTracker = AnalyticsTracker
    // login runs before updateUser below, so the user id is reported ahead of the property map.
    analyticsTracker.login(stringOrEmpty(this@savePersonInfo.id))

    // Values are typed Any? because several ss_ fields are passed in raw, not normalized.
    val serveProperties = hashMapOf<String, Any?>()
    serveProperties["user_identity"] = "租客"
    serveProperties["identity"] = this@savePersonInfo.ss_jkx_usercard
    serveProperties["username"] = this@savePersonInfo.ss_jkx_username
    serveProperties["cellnum"] = this@savePersonInfo.ss_jkx_userphone
    serveProperties["QQ"] = this@savePersonInfo.ss_jkx_userqq
    serveProperties["wx_openid"] = stringOrEmpty(this@savePersonInfo.wxOpenid)
    serveProperties["gender"] = this@savePersonInfo.sex
    serveProperties["lastest_device_id"] = analyticsTracker.deviceId
    // is_hao is a constant false, no matter what the input is.
    serveProperties["is_hao"] = false
    // Any non-zero isFx counts as true; for example 2 gives true and 0 gives false.
    serveProperties["is_shanghu"] =
        integerOrDefault(this@savePersonInfo.isFx) != 0
    serveProperties["credit_score"] =
        integerOrDefault(this@savePersonInfo.creditScore)
    analyticsTracker.updateUser("user_set", serveProperties)
}
