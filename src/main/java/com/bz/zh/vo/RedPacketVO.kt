/*
 * Holds one red-packet record as Gson fills it from JSON, and is Java Serializable so the whole
 * object, with its nested values, can be written to and read back from an object stream as one
 * value.
 */
package com.bz.zh.vo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Annotated properties read the JSON key named in their annotation, so user_id fills userId and
 * jkx_userid fills jkxUserid. The unannotated ones (isCanUse, is_double_hb, show_type, isChecked)
 * match keys spelled exactly as the property. Every parameter has a default, so Kotlin emits a
 * no-argument constructor and a missing key keeps its default, such as 0, false or null. rent_fee
 * is the only nullable number, so a JSON null can be stored there.
 */
data class RedPacketVO(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("money")
    var money: Double = .0,
    @SerializedName("issue")
    var issue: Int = 0,
    @SerializedName("addtime")
    var addtime: String? = null,
    @SerializedName("recetime")
    var recetime: String? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("balance")
    var balance: Double = .0,
    @SerializedName("outtime")
    var outtime: String? = null,
    @SerializedName("usemoney")
    var usemoney: Double = .0,
    @SerializedName("jkx_userid")
    var jkxUserid: String? = null,
    @SerializedName("ip")
    var ip: String? = null,
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("hbout")
    var hbout: String? = null,
    @SerializedName("type_str")
    var type_str: String? = null,
    @SerializedName("isActivation")
    var isActivation: Int = 0,
    @SerializedName("needActivation")
    var needActivation: Int = 0,
    @SerializedName("rent_fee")
    var rent_fee: Double? = .0,
    @SerializedName("status")
    var status: Int = 0,
    @SerializedName("memo")
    var memo: String? = null,
    @SerializedName("is_expire")
    var is_expire: Int = 0,
    @SerializedName("remark")
    var remark: String? = null,

    var isCanUse: Boolean = false,

    @SerializedName("is_env")
    var is_env: Int = 0,
    val is_double_hb: Int = 0,
    val show_type: Int = 0,
    var isChecked: Boolean = false,
):Serializable{
}
