package com.velraria.util

import java.security.MessageDigest

/**
 * Every digest byte becomes two hex digits, negative ones included, so a signature is always 32
 * characters.
 */
object SignUtil {
    /** The signature of a request: lower-case hex MD5 of the UTF-8 text. */
    fun sign(content: String): String =
        MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
