/*
 * Small string helpers: XML character validation, one-decimal number formatting, masking of names
 * and phone numbers, a phone-pattern check, reading application meta-data, and reading one field
 * from Base64-encoded JSON. The parsing helpers catch their failures and return a fixed default or
 * the input instead of throwing.
 */
package com.velraria.util

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Base64
import com.bz.zh.context.ContextProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.DecimalFormat
import java.util.regex.Pattern

object StringUtil {

    fun containsInvalidChars(source: String): Boolean {
        val len = source.length
        for (i in 0 until len) {
            if (!isValidXmlChar(source[i])) {
                return true
            }
        }
        return false
    }

    /**
     * Tests one UTF-16 unit at a time. Surrogate units 0xD800 to 0xDFFF fall in none of the
     * ranges, so any character outside the Basic Multilingual Plane makes containsInvalidChars
     * return true.
     */
    private fun isValidXmlChar(c: Char): Boolean {
        return (c.code == 0x0 || c.code == 0x9 || c.code == 0xA || c.code == 0xD
                || c in ' '..'\uD7FF' || c in '\uE000'..'\uFFFD' || c.code in 65536..1114111)
    }

    /**
     * 格式化为一位小数
     */
    fun formatOneDecimal(value: String?): String {
        // Null, empty or non-numeric input gives "0.0". DecimalFormat rounds half-even, so "0.25"
        // becomes "0.2".
        return try {
            if (TextUtils.isEmpty(value)) {
                "0.0"
            } else
                DecimalFormat("0.0").format(value?.toDouble())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            "0.0"
        }
    }


    /**
     * Returns the integer part and the single fractional digit after rounding; for example, "3.76"
     * becomes "3.8" and then ["3", "8"]. Empty, null or non-numeric input leaves ["0", "0"].
     * DecimalFormat uses the default locale's separator, so where that is a comma, only the first
     * entry is set, to the whole text.
     */
    fun splitDecimal(value: String?): ArrayList<String> {
        val lstString = arrayListOf("0", "0")
        try {
            if (value == null || value.isEmpty()) {
                return lstString
            }
            val format = DecimalFormat("0.0").format(value.toDouble())
            val lstDecimal = format.split(".")
            when {
                lstDecimal.size > 1 -> {
                    lstString[0] = lstDecimal[0]
                    lstString[1] = lstDecimal[1]
                }

                lstDecimal.isNotEmpty() -> {//只有整数
                    lstString[0] = lstDecimal[0]
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return lstString
    }

    /**
     * 将名称除最后一个字外都打码
     */
    fun maskName(name: String): String {
        // For example, "abc" becomes "**c". Empty input returns an empty string.
        var newName = ""
        if (!TextUtils.isEmpty(name)) {
            for (i in 1..<name.length) {
                newName += "*"
            }
            newName += name.substring(name.length - 1, name.length)
        }
        return newName
    }

    /**
     * 将11位手机号中间的4位替换为*
     */
    fun maskPhone(phone: String): String {
        var newPhone = phone
        // Input of any other length is returned unchanged. For example, "abcdefghijk" becomes
        // "abc****hijk".
        if (!TextUtils.isEmpty(phone) && phone.length == 11) {
            newPhone = phone.substring(0, 3)
            newPhone += "****"
            newPhone += phone.substring(phone.length - 4)
        }
        return newPhone
    }

    fun getMetaData(key: String): Any {
        try {
            val packageManager: PackageManager =
                ContextProvider.getAppContext().packageManager
            val ai = packageManager.getApplicationInfo(
                ContextProvider.getAppContext().packageName,
                PackageManager.GET_META_DATA
            )
            // A missing key, or an absent meta-data bundle, throws here. The exception is caught
            // and an empty string is returned.
            return ai.metaData[key]!!
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Null or empty input gives an empty string. A failure in Base64 decoding, JSON parsing or
     * reading hao_pool as a string returns the input unchanged; a missing hao_pool key is one such
     * failure.
     */
    fun getHaoPoolFromBase64(originalValue: String?): String {
        if (originalValue == null || originalValue.isEmpty()) {
            return ""
        }
        try {
            val decodedBytes: ByteArray? = Base64.decode(originalValue, Base64.DEFAULT)
            return if (decodedBytes != null) {
                val decodedString = String(decodedBytes)
                val jsonObject: JsonObject? =
                    JsonParser.parseString(decodedString).asJsonObject

                if (jsonObject != null) jsonObject.get("hao_pool").asString else ""
            } else {
                originalValue
            }
        } catch (e: Exception) {
            return originalValue
        }
    }

    /**
     * 浮点数精确到小数点几位，如：precisionFormat(2) = "%.2f"
     */
    fun precisionFormat(precision: Int): String {
        return "%.${precision}f"
    }

    fun isValidPhone(phone: String): Boolean {
        if (phone.isNotEmpty() && phone.length == 11) {
            // Requires 11 characters: 1, then a digit from 3 to 9, then nine more digits. A string
            // starting with 12 fails.
            val p = Pattern.compile("^((13)|(14)|(15)|(16)|(17)|(18)|(19))\\d{9}$")
            return p.matcher(phone).matches()
        }
        return false
    }
}
