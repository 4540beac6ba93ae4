/*
 * Carries code, zh, pwd and token, each of which may be null.
 */
package com.bz.zh.vo

import java.io.Serializable

data class UserResetPwdVO(val code: Int?, val zh: String?, val pwd: String?,val token: String?): Serializable
