/*
 * Mutable Serializable holder of string settings plus an Int terminal; every property has a
 * default (null, or 0 for terminal), so ImBean() builds an empty instance.
 */
package com.bz.zh.vo

import java.io.Serializable

data class ImBean(
    var imTokent: String? = null,
    var getNumHost: String? = null,
    var chatUrl: String? = null,
    var uid: String? = null,
    var did: String? = null,
    var terminal: Int = 0,
    var type: String? = null,
    var token: String? = null,
    var ws_url: String? = null,
    var im_api: String? = null,
    var web_domain: String? = null
) : Serializable
