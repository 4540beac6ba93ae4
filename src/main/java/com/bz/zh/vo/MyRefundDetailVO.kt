/*
 * Holds one refund record, with every field typed as String, and is Serializable.
 */
package com.bz.zh.vo

import java.io.Serializable

data class MyRefundDetailVO(
    var id:String,
    var trade_no:String,
    var amount:String,
    var refund_desc:String,
    var remark:String,
    var status:String,
    var status_desc:String,
    var create_time:String
): Serializable
