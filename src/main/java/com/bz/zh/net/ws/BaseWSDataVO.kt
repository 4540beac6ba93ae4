/*
 * Generic envelope of a T payload, status, action and message; only action has a default.
 */
package com.bz.zh.net.ws

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BaseWSDataVO<T>(var data: T,
                           var status: Int,
                           val action: String? = null,
                           var message: String?) : Serializable {

}
