/*
 * Envelope with status, action, message and a WSHzHelperDataVO payload, all defaulting to null.
 */
package com.bz.zh.net.ws

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WSHzHelperVO(
        val status: Int? = null,
        val action: String? = null,
        val message: String? = null,
        val data: WSHzHelperDataVO? = null
) : Serializable
