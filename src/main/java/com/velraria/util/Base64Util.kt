package com.velraria.util

import android.util.Base64

/**
 * Example: encode("ab") gives "YWI=", the same as encode(byteArrayOf(97, 98)).
 */
object Base64Util {
    /** Base64 (no line breaks) of [data]'s bytes, or of the UTF-8 text of any other value. */
    fun encode(data: Any): String =
        Base64.encodeToString(data as? ByteArray ?: data.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
