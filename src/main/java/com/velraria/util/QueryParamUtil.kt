package com.velraria.util

import java.util.HashMap
import java.util.Random

/**
 *
 * 类描述：地址参数获取
 *
 */
object QueryParamUtil {
    /**
     * Returns null unless access_token=, pay_token= and openid= all occur. The whole url is split
     * on "&". A piece that does not split on "=" into exactly two parts is skipped, and a repeated
     * key keeps its last value.
     */
    fun parseQueryParams(url: String): HashMap<String, String>? {
        if (!url.contains("access_token=") || !url.contains("pay_token=") || !url.contains("openid=")) {
            return null
        }
        val startIndex = maxOf(
            url.indexOf("access_token="),
            maxOf(url.indexOf("openid="), url.indexOf("pay_token="))
        )
        val paramString = url.substring(startIndex)
        val array = url.split(Regex("&"))
        val map = HashMap<String, String>()
        array.forEach { item ->
            println(item)
            val subArray = item.split(Regex("="))
            if (subArray.size != 2) return@forEach
            map[subArray[0]] = subArray[1]
        }
        return map
    }

    fun extractVerifyCode(url: String): String {
        val key = "&verifycode="
        val startIndex = url.indexOf(key)
        if (startIndex != -1) {
            val keyLength = key.length
            val codeLength = 4  // 验证码长度为4位

            // Takes exactly four characters after "&verifycode=". If fewer remain, substring
            // throws and the fixed fallback below is returned.
            val endIndex = startIndex + keyLength + codeLength
            try {
                val verifyCode = url.substring(startIndex + keyLength, endIndex)
                return verifyCode
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        return "@ABC"  // 未找到时的默认值
    }

    fun randomTimeSeed(): Long {
        val timeSeedMax = 20000 // 随机范围上限
        val timeSeedBase = 1000 // 至少1秒
        // The divisor is 1000..20999, e.g. 6,000,000 ms / 2,500 = 2,400.
        val timeSeed = Random().nextInt(timeSeedMax) + timeSeedBase
        val newTime = System.currentTimeMillis() / timeSeed
        return newTime
    }
}
