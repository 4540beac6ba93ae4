/*
 * Serializable value holding one encrypt string; equality compares that string.
 */
package com.bz.zh.vo

import java.io.Serializable

data class QQWebPwdVO(val encrypt:String):Serializable{
}
