/*
 * Serializable result with nullable status, pay_status, message and an untyped extra.
 */
package com.bz.zh.vo

import java.io.Serializable

data class PurchaseResultVO(
    var status: Int?,
    var pay_status: Int?,
    var extra: Any?,
    var message: String?
): Serializable {
}
