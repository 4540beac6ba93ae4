/*
 * Wraps a list of refund records, with count kept as a String.
 */
package com.bz.zh.vo

import java.io.Serializable

data class MyRefundVO(
    var count:String,
    var list :List<MyRefundDetailVO>
):Serializable
