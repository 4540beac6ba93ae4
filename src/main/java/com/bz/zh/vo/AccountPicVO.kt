/*
 * Carries four nullable string fields, each defaulting to null, as a Serializable value object.
 */
package com.bz.zh.vo

import java.io.Serializable

data class AccountPicVO(
    var id:String? = null,
    var jkx_userid:String? = null,
    var jkx_hid:String? = null,
    var jkx_pic:String? = null
):Serializable
