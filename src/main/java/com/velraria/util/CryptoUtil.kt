package com.velraria.util

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encryption of request payloads: RSA with the server's public key ([encrypt]) and RC4
 * ([encryRC4String]).
 */
object CryptoUtil {
    /**
     * 117 = 128 - 11: a 1024-bit key's block less the 11 bytes of PKCS#1 v1.5 padding.
     */
    private const val RSA_BLOCK = 117

    /**
     * RSA/ECB/PKCS1 with [publicKey] (Base64 of an X.509 key), in 117-byte blocks; Base64 of the
     * result. "" when the key cannot be used.
     */
    fun encrypt(data: String, publicKey: String): String = try {
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val input = data.toByteArray(Charsets.UTF_8)
        val out = java.io.ByteArrayOutputStream()
        var offset = 0
        while (offset < input.size) {
            val len = minOf(RSA_BLOCK, input.size - offset)
            // Each chunk becomes one key-sized block, all joined before Base64; empty data gives
            // an empty string.
            out.write(cipher.doFinal(input, offset, len))
            offset += len
        }
        Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    /** RC4 of the UTF-8 text with [key]; lower-case hex of the result. */
    fun encryRC4String(data: String, key: String): String =
        rc4(data.toByteArray(Charsets.UTF_8), key.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    private fun rc4(input: ByteArray, key: ByteArray): ByteArray {
        val s = IntArray(256) { it }
        // With an empty key the state stays the identity permutation.
        if (key.isNotEmpty()) {
            var j = 0
            for (i in 0 until 256) {
                j = (j + s[i] + (key[i % key.size].toInt() and 0xff)) and 0xff
                val t = s[i]; s[i] = s[j]; s[j] = t
            }
        }
        var i = 0
        var j = 0
        // The output has the input's length; running it again with the same key gives the input
        // back.
        return ByteArray(input.size) { n ->
            i = (i + 1) and 0xff
            j = (j + s[i]) and 0xff
            val t = s[i]; s[i] = s[j]; s[j] = t
            (input[n].toInt() xor s[(s[i] + s[j]) and 0xff]).toByte()
        }
    }
}

/**
 * Top-level form of CryptoUtil.encryRC4String, with the same result.
 */
fun encryRC4String(data: String, key: String): String = CryptoUtil.encryRC4String(data, key)
