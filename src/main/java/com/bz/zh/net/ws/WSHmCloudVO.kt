/*
 * Envelope with status, action, message and a WSHmCloudDataVO payload, all defaulting to null.
 */
package com.bz.zh.net.ws

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WSHmCloudVO(

        val status: Int? = null,
        val action: String? = null,
        val message: String? = null,
        val data: WSHmCloudDataVO? = null
) : Serializable
