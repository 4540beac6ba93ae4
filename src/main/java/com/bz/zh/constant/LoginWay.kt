package com.bz.zh.constant

/**
 * Renaming a constant changes its name() and what valueOf() accepts.
 */
enum class LoginWay {
    QUICKLOGIN,//手机号
    CODELOGIN,//手机验证码登录
    QQLOGIN,
    WXLOGIN,
    ACCOUNTPWD, //账号密码登录
}
