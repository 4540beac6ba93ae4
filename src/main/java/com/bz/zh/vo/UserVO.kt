package com.bz.zh.vo

import java.io.Serializable

/**
 * The login result (loginNew, loginReg, qqLogin, wxLogin, sendSmsCodeReg): the user and the token
 * the later requests carry, with the flags the login flow branches on.
 */
data class UserVO(
    var id: String? = null,
    var userid: String? = null,
    var token: String? = null,
    var is_new: Int? = null,
    var must_bind_phone: Int? = null,
    var agreement_view: Int? = null,
    var authname: Int? = null,
    var rent_verify: Int? = null,
    var userdjmoney: String? = null,
    var withdrawal_num: Int? = null,
    var new_hongbao_status: Int? = null,
    var new_hongbao_message: String? = null,
    var antiIndulge: AntiIndulgeVO? = null,
    var hb_info: HbInfo? = null
) : Serializable
