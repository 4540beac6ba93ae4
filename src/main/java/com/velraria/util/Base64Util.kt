package com.velraria.util

import android.util.Base64

object Base64Util {
    /** Base64 (no line breaks) of the UTF-8 text of [data]. */
    fun encode(data: Any): String = Base64.encodeToString(data.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
}
