/*
 * Holds one nullable session_id with no default, so construction must supply it.
 */
package com.bz.zh.net.ws

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WSLinkDataVO(
        val session_id: String?
) : Serializable {
}
