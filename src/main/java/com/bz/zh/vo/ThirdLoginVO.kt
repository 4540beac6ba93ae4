package com.bz.zh.vo

import java.io.Serializable

//第三方登录传参model
data class ThirdLoginVO(
        var access_token: String? = null,
        var openid: String? = null,
        var wxAuthCode: String? = null): Serializable
