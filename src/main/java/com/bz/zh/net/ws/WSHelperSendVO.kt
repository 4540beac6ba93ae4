/*
 * Mutable holder of seven nullable fields, each null until the caller sets it.
 */
package com.bz.zh.net.ws

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class WSHelperSendVO : Serializable {
    var action: String? = null
    var userid: String? = null
    /**
     * Long, unlike the other fields, which are all String.
     */
    var timestamp: Long? = null
    var session_id: String? = null
    var uncode: String? = null
    var order_id: String? = null
    var sign: String? = null
}
